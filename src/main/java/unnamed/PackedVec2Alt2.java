package unnamed;

/**
 * An offset: x and y as float bits, x in the high 32 bits. 0x7FC000007FC00000 is unspecified.
 */
public final class PackedVec2Alt2 {
    public final long packed;

    public PackedVec2Alt2(long packed) {
        this.packed = packed;
    }

    public static String formatLong(long packed) {
        return "Offset(" + Float.intBitsToFloat((int) (packed >> 32)) + ", " + Float.intBitsToFloat((int) packed) + ")";
    }

    public static boolean sameLong(long a, long b) {
        return a == b;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PackedVec2Alt2 && ((PackedVec2Alt2) other).packed == this.packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }

    @Override
    public final String toString() {
        return formatLong(this.packed);
    }
}
