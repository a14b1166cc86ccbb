package unnamed;

/**
 * Dp values: equality as floats compare, and the text of a dp value.
 */
public final class DpValues {
    public static boolean equal(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    public static String format(float dp) {
        return Float.isNaN(dp) ? "Dp.Unspecified" : dp + ".dp";
    }
}
