package unnamed;

/**
 * A value of two ints packed in a long, the first in the high 32 bits (an integer size).
 */
public final class PackedPoint {
    public final long packed;

    public PackedPoint(long packed) {
        this.packed = packed;
    }

    public static boolean equal(long a, long b) {
        return a == b;
    }

    public static boolean sameValue(long a, long b) {
        return a == b;
    }

    public static boolean matches(long a, long b) {
        return a == b;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PackedPoint && ((PackedPoint) other).packed == this.packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }
}
