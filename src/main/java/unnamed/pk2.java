package unnamed;

/**
 * The shadow of text: packed colour, offset (float bits, x high) and blur radius; d is none.
 */
public final class pk2 {
    public static final pk2 d = new pk2(ColorValue.BLACK, 0L, 0.0F);
    public final long color;
    public final long offset;
    public final float blurRadius;

    public pk2(long color, long offset, float blurRadius) {
        this.color = color;
        this.offset = offset;
        this.blurRadius = blurRadius;
    }
}
