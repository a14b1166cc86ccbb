package unnamed;

import android.graphics.Paint;

/**
 * A brush: what fills or strokes a shape.
 */
public abstract class ml {
    /** Sets up paint to draw with this brush over an area of size (float bits, width high). */
    public abstract void applyTo(long size, Paint paint, float alpha);
}
