package unnamed;

/**
 * Comparison of packed offsets.
 */
public final class OffsetUtil {
    public static boolean isSame(long first, long second) {
        return first == second;
    }
}
