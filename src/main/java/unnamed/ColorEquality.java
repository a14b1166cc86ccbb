package unnamed;

/**
 * Equality of packed colours.
 */
public final class ColorEquality {
    public static boolean isEqual(long first, long second) {
        return first == second;
    }
}
