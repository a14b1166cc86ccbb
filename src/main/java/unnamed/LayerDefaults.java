package unnamed;

/**
 * The default transform origin of a layer: its centre (0.5, 0.5 as float bits, x high).
 */
public final class LayerDefaults {
    public static final long DEFAULT = ((long) Float.floatToRawIntBits(0.5F) << 32) | (Float.floatToRawIntBits(0.5F) & 0xFFFFFFFFL);
}
