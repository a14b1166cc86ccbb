package unnamed;

import android.graphics.Paint;

/**
 * Draws shape outlines into a draw scope.
 */
public final class OutlineDrawing {
    /** Mask bit 4 leaves alpha at 1. */
    public static void drawOutline(DrawCanvas scope, hi1 outline, ml brush, float alpha, StrokeStyle style, int mask) {
        Paint paint = paintFor(style);
        brush.applyTo(scope.size(), paint, (mask & 4) != 0 ? 1.0F : alpha);
        scope.getNativeCanvas().drawPath(((ShapeOutline) outline).path, paint);
    }

    public static void drawOutline(bo canvas, hi1 outline, PaintHolder paint) {
        canvas.canvas.drawPath(((ShapeOutline) outline).path, paint.paint);
    }

    public static void fillOutline(DrawCanvas scope, hi1 outline, long color) {
        Paint paint = paintFor(SolidFill.INSTANCE);
        paint.setColor((int) (color >>> 32));
        scope.getNativeCanvas().drawPath(((ShapeOutline) outline).path, paint);
    }

    public static Paint paintFor(StrokeStyle style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (style instanceof OutlineStroke) {
            OutlineStroke stroke = (OutlineStroke) style;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.width);
            paint.setStrokeMiter(stroke.miter);
            paint.setStrokeCap(Paint.Cap.values()[Math.min(stroke.cap, 2)]);
            paint.setStrokeJoin(stroke.join == 1 ? Paint.Join.ROUND : stroke.join == 2 ? Paint.Join.BEVEL : Paint.Join.MITER);
        }
        return paint;
    }
}
