package unnamed;

/**
 * Layout constraints packed in a long: minimum width, maximum width, minimum height and maximum
 * height, 16 bits each from the top; 0xFFFF as a maximum means unbounded.
 */
public final class ConstraintBits {
    public static final int INFINITY = Integer.MAX_VALUE;

    public static int minWidth(long constraints) {
        return (int) (constraints >>> 48) & 0xFFFF;
    }

    public static int maxWidth(long constraints) {
        int max = (int) (constraints >>> 32) & 0xFFFF;
        return max == 0xFFFF ? INFINITY : max;
    }

    public static int minHeight(long constraints) {
        return (int) (constraints >>> 16) & 0xFFFF;
    }

    public static int maxHeight(long constraints) {
        int max = (int) constraints & 0xFFFF;
        return max == 0xFFFF ? INFINITY : max;
    }
}
