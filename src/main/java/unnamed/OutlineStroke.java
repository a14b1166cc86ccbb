package unnamed;

/**
 * Strokes the shape: width in pixels, miter limit, cap (0 butt, 1 round, 2 square) and join
 * (0 miter, 1 round, 2 bevel). Bits of mask leave a value at its default: 2 miter 4, 4 cap butt,
 * 8 join miter.
 */
public final class OutlineStroke extends StrokeStyle {
    public final float width;
    public final float miter;
    public final int cap;
    public final int join;

    public OutlineStroke(float width, float miter, int cap, int join, int mask) {
        this.width = width;
        this.miter = (mask & 2) != 0 ? 4.0F : miter;
        this.cap = (mask & 4) != 0 ? 0 : cap;
        this.join = (mask & 8) != 0 ? 0 : join;
    }
}
