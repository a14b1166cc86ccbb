package unnamed;

/**
 * Growable bit list of the QR encoder, kept in ZXing's BitArray; size mirrors its bit count.
 */
public final class BitArray {
    public final com.google.zxing.common.BitArray bits = new com.google.zxing.common.BitArray();
    public int size;

    public void appendBit(boolean bit) {
        bits.appendBit(bit);
        size = bits.getSize();
    }

    public void appendBits(int value, int count) {
        bits.appendBits(value, count);
        size = bits.getSize();
    }

    /** ZXing grows the array on append, so the capacity hint needs no work. */
    public void ensureCapacity(int capacity) {
    }

    public boolean get(int index) {
        return bits.get(index);
    }

    public int sizeInBytes() {
        return bits.getSizeInBytes();
    }
}
