package unnamed;

/**
 * The brush and width a border is drawn with.
 */
public final class v8 {
    public final ml brush;
    public final float width;

    public v8(ml brush, float width) {
        this.brush = brush;
        this.width = width;
    }
}
