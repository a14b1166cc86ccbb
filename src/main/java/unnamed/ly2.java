package unnamed;

/**
 * How text is coloured: a packed colour, or a brush at an alpha.
 */
public class ly2 {
    public final long color;
    public final ml brush;
    public final float alpha;

    public ly2(long color, ml brush, float alpha) {
        this.color = color;
        this.brush = brush;
        this.alpha = alpha;
    }

    public final long a() {
        return this.color;
    }

    public final ml b() {
        return this.brush;
    }

    public final float q() {
        return this.alpha;
    }
}
