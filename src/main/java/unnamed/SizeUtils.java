package unnamed;

public final class SizeUtils {
    /** The smaller side of a size (width and height as float bits, width in the high 32 bits). */
    public static float minDimension(long size) {
        return Math.min(Math.abs(Float.intBitsToFloat((int) (size >> 32))), Math.abs(Float.intBitsToFloat((int) size)));
    }
}
