package unnamed;

/**
 * A size: width and height as float bits, width in the high 32 bits. 0x7FC000007FC00000 is
 * unspecified.
 */
public final class PackedVec2Alt {
    public final long packed;

    public PackedVec2Alt(long packed) {
        this.packed = packed;
    }

    public static boolean equal(long a, long b) {
        return a == b;
    }

    /** True when the width or the height is not above zero. */
    public static boolean isEmpty(long packed) {
        return !(Float.intBitsToFloat((int) (packed >> 32)) > 0.0F) || !(Float.intBitsToFloat((int) packed) > 0.0F);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PackedVec2Alt && ((PackedVec2Alt) other).packed == this.packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }
}
