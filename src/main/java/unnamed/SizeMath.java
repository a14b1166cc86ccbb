package unnamed;

/**
 * A packed float size (width high, height low) rounded to a packed int size.
 */
public final class SizeMath {
    public static long roundToPacked(long size) {
        int width = Math.round(Float.intBitsToFloat((int) (size >> 32)));
        int height = Math.round(Float.intBitsToFloat((int) size));
        return ((long) width << 32) | (height & 0xFFFFFFFFL);
    }
}
