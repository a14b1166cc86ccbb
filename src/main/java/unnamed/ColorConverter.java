package unnamed;

/**
 * An Android colour as a packed colour.
 */
public final class ColorConverter {
    public static long toColor(int argb) {
        return ((long) argb) << 32;
    }
}
