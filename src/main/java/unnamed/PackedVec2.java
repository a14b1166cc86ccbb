package unnamed;

/**
 * An offset in dp: x and y as float bits, x in the high 32 bits.
 */
public final class PackedVec2 {
    public final long packed;

    public PackedVec2(long packed) {
        this.packed = packed;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PackedVec2 && ((PackedVec2) other).packed == this.packed;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packed);
    }
}
