package unnamed;

/**
 * Lines drawn with text: bit 1 underline, bit 2 line through; b is none.
 */
public final class ow2 {
    public static final ow2 b = new ow2(0);
    public final int mask;

    public ow2(int mask) {
        this.mask = mask;
    }
}
