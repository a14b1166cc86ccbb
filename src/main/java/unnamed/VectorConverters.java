package unnamed;

/**
 * The converter of offsets (two floats) and the smallest offset change worth animating.
 */
public final class VectorConverters {
    public static final Object PACKED_VEC2 = new Object();
    public static final long VISIBILITY_THRESHOLD = ((long) Float.floatToRawIntBits(0.5F) << 32) | (Float.floatToRawIntBits(0.5F) & 0xFFFFFFFFL);
}
