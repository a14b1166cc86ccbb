package unnamed;

/**
 * A value of two ints packed in a long, the first in the high 32 bits (an integer offset).
 */
public final class PackedRect {
    public final long packed;

    public PackedRect(long packed) {
        this.packed = packed;
    }

    public static boolean isSame(long a, long b) {
        return a == b;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PackedRect && ((PackedRect) other).packed == this.packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }
}
