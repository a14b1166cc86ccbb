package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import java.util.Locale;

/**
 * The draw scope of a layout: a canvas with the size drawn (width and height as float bits, width
 * in the high 32 bits), the screen density and the layout direction. In the static draw calls the
 * last argument is a mask of the parameters left at their defaults.
 */
public final class DrawCanvas implements Density, DrawTarget {
    public final q40 context;

    public DrawCanvas(Canvas canvas, int width, int height) {
        this.context = new q40(new bo(canvas), ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL),
                null, TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? LayoutDir.Rtl : LayoutDir.Ltr);
        this.context.density = this;
    }

    @Override
    public final q40 getDrawContext() {
        return this.context;
    }

    public final q40 Y() {
        return this.context;
    }

    public final Canvas getNativeCanvas() {
        return this.context.canvas.canvas;
    }

    public final long size() {
        return this.context.size;
    }

    public final long a() {
        return this.context.size;
    }

    public final long getSize() {
        return this.context.size;
    }

    public final LayoutDir getLayoutDirection() {
        return this.context.layoutDirection;
    }

    @Override
    public final float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public final float getFontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }

    public final float U(float dp) {
        return toPx(dp);
    }

    /** Fills a rectangle (the whole area by default) with a packed colour; mask bit 64 keeps blending at source-over. */
    public static void fillColor(DrawCanvas scope, long color, long topLeft, int blendMode, int mask) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor((int) (color >>> 32));
        if ((mask & 64) == 0) {
            paint.setXfermode(new PorterDuffXfermode(blendMode(blendMode)));
        }
        scope.drawRect(paint, (mask & 2) != 0 ? 0L : topLeft, scope.size());
    }

    public static void B(DrawCanvas scope, long color, long topLeft, int blendMode, int mask) {
        fillColor(scope, color, topLeft, blendMode, mask);
    }

    /** Fills or strokes a rectangle (the whole area by default) with a brush. */
    public static void fillBrush(DrawCanvas scope, ml brush, long topLeft, long size, float alpha, StrokeStyle style, int mask) {
        Paint paint = OutlineDrawing.paintFor((mask & 16) != 0 || style == null ? SolidFill.INSTANCE : style);
        long area = (mask & 4) != 0 ? scope.size() : size;
        brush.applyTo(area, paint, (mask & 8) != 0 ? 1.0F : alpha);
        scope.drawRect(paint, (mask & 2) != 0 ? 0L : topLeft, area);
    }

    /**
     * Draws the part of image at srcOffset of srcSize (ints packed, x high) into the area of
     * dstSize at the origin; mask bit 32 leaves alpha at 1.
     */
    public static void n0(DrawCanvas scope, ImageHandle image, long srcOffset, long srcSize, long dstSize, float alpha,
            Object style, int blendMode, int mask) {
        Bitmap bitmap = ((BitmapImage) image).bitmap;
        int left = (int) (srcOffset >> 32);
        int top = (int) srcOffset;
        Rect src = new Rect(left, top, left + (int) (srcSize >> 32), top + (int) srcSize);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(((mask & 32) != 0 ? 1.0F : alpha) * 255.0F));
        scope.getNativeCanvas().drawBitmap(bitmap, src, new Rect(0, 0, (int) (dstSize >> 32), (int) dstSize), paint);
    }

    private void drawRect(Paint paint, long topLeft, long size) {
        float left = Float.intBitsToFloat((int) (topLeft >> 32));
        float top = Float.intBitsToFloat((int) topLeft);
        getNativeCanvas().drawRect(left, top, left + Float.intBitsToFloat((int) (size >> 32)), top + Float.intBitsToFloat((int) size), paint);
    }

    /** The PorterDuff mode of a blend mode number (3 is source-over, 12 plus). */
    public static PorterDuff.Mode blendMode(int mode) {
        if (mode == 12) {
            return PorterDuff.Mode.ADD;
        }
        if (mode == 13) {
            return PorterDuff.Mode.MULTIPLY;
        }
        if (mode == 14) {
            return PorterDuff.Mode.SCREEN;
        }
        return mode >= 0 && mode < 12 ? PorterDuff.Mode.values()[mode] : PorterDuff.Mode.SRC_OVER;
    }
}
