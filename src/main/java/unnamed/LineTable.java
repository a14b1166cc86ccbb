package unnamed;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The lines of a laid-out paragraph (a StaticLayout): which line holds an offset, where lines lie,
 * and painting it with a colour, shadow, decoration and draw style.
 */
public final class LineTable {
    public final StaticLayout layout;
    public final float height;

    public LineTable(CharSequence text, TextPaint paint, int width) {
        this.layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 0)).build();
        this.height = this.layout.getHeight();
    }

    public final int lineOf(int offset) {
        return this.layout.getLineForOffset(offset);
    }

    public final float top(int line) {
        return this.layout.getLineTop(line);
    }

    public final float bottom(int line) {
        return this.layout.getLineBottom(line);
    }

    public final void paint(bo canvas, long color, pk2 shadow, ow2 decoration, StrokeStyle style) {
        TextPaint paint = this.layout.getPaint();
        paint.setColor((int) (color >>> 32));
        paint.setStyle(style instanceof OutlineStroke ? Paint.Style.STROKE : Paint.Style.FILL);
        if (style instanceof OutlineStroke) {
            paint.setStrokeWidth(((OutlineStroke) style).width);
        }
        paint.setUnderlineText((decoration.mask & 1) != 0);
        paint.setStrikeThruText((decoration.mask & 2) != 0);
        if (shadow.blurRadius > 0.0F || shadow.offset != 0L) {
            paint.setShadowLayer(Math.max(shadow.blurRadius, Float.MIN_VALUE), Float.intBitsToFloat((int) (shadow.offset >> 32)),
                    Float.intBitsToFloat((int) shadow.offset), (int) (shadow.color >>> 32));
        } else {
            paint.clearShadowLayer();
        }
        this.layout.draw(canvas.canvas);
    }
}
