package unnamed;

/**
 * Clamping of a value into [min, max] and rounding of floating values to whole numbers.
 * Clamping into an empty range (max below min) throws IllegalArgumentException; rounding NaN throws
 * IllegalArgumentException.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw emptyRange(String.valueOf(max), String.valueOf(min));
        }
        return value < min ? min : Math.min(value, max);
    }

    public static long clamp(long value, long min, long max) {
        if (min > max) {
            throw emptyRange(String.valueOf(max), String.valueOf(min));
        }
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        if (min > max) {
            throw emptyRange(String.valueOf(max), String.valueOf(min));
        }
        return value < min ? min : (value > max ? max : value);
    }

    public static double clamp(double value, double min, double max) {
        if (min > max) {
            throw emptyRange(String.valueOf(max), String.valueOf(min));
        }
        return value < min ? min : (value > max ? max : value);
    }

    public static int clamp(int value, IntRange range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + range + '.');
        }
        return value < range.first ? range.first : Math.min(value, range.last);
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(value);
    }

    public static long roundToLong(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    private static IllegalArgumentException emptyRange(String max, String min) {
        return new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
    }

    // The same operations under the names some callers use.
    public static double clampDouble(double value, double min, double max) {
        return clamp(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return clamp(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static long clampLong(long value, long min, long max) {
        return clamp(value, min, max);
    }

    public static int coerceIn(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static long coerceInLong(long value, long min, long max) {
        return clamp(value, min, max);
    }

    /** A text range packed as start in the high 32 bits and end in the low 32. */
    public static long packRange(int start, int end) {
        return ((long) start << 32) | (end & 0xFFFFFFFFL);
    }

    /** Whether a float is too small to count as a move. */
    public static boolean isNearZero(float value) {
        return Math.abs(value) < 1.0E-5f;
    }
}
