package unnamed;

/**
 * Packed geometry: two floats (or two ints for an integer size) in one long, x in the high 32
 * bits and y in the low 32.
 */
public final class GeometryUtils {
    /** The two floats of a packed value. */
    public static Pair3 split(long packed) {
        return new Pair3(Float.intBitsToFloat((int) (packed >> 32)), Float.intBitsToFloat((int) packed));
    }

    /** A packed float pair with x scaled by scaleX and y by scaleY. */
    public static long scaleBy(float scaleX, float scaleY, long packed) {
        return pack(Float.intBitsToFloat((int) (packed >> 32)) * scaleX, Float.intBitsToFloat((int) packed) * scaleY);
    }

    /** An integer size (width high, height low) as a packed float size. */
    public static long toFloatSize(long intSize) {
        return pack((int) (intSize >> 32), (int) intSize);
    }

    /** The centre of a packed float size. */
    public static long centerOf(long size) {
        return scaleBy(0.5f, 0.5f, size);
    }

    public static long pack(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }
}
