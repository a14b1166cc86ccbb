package unnamed;

/**
 * The y of two floats packed in a long (x in the high 32 bits, y in the low ones).
 */
public final class PackedFloats {
    public static float getY(long packed) {
        return Float.intBitsToFloat((int) packed);
    }
}
