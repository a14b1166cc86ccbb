package unnamed;

/**
 * A shadow modifier: the shape and clip of its layer and the ambient and spot shadow colours.
 */
public final class rk2 {
    public final Shape a;
    public final boolean b;
    public final long c;
    public final long d;

    public rk2(Shape shape, boolean clip, long ambientColor, long spotColor) {
        this.a = shape;
        this.b = clip;
        this.c = ambientColor;
        this.d = spotColor;
    }
}
