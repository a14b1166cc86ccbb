package unnamed;

import android.graphics.Paint;

/**
 * A paint of the composer UI over an android.graphics.Paint.
 */
public final class PaintHolder {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final void setColor(int argb) {
        this.paint.setColor(argb);
    }

    /** Sets a packed colour (ARGB in the high 32 bits). */
    public final void f(long color) {
        this.paint.setColor((int) (color >>> 32));
    }

    /** Style 0 fills, 1 strokes. */
    public final void e(int style) {
        this.paint.setStyle(style == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
    }
}
