package unnamed;

/**
 * Builders for int ranges and progressions.
 */
public final class Ranges {
    private Ranges() {
    }

    /** from up to but excluding to; empty when to is Int.MIN_VALUE. */
    public static IntRange until(int from, int to) {
        return to <= Integer.MIN_VALUE ? IntRange.EMPTY : new IntRange(from, to - 1);
    }

    /** from down to to inclusive, step -1. */
    public static IntProgression downTo(int from, int to) {
        return new IntProgression(from, to, -1);
    }

    /** The same progression with a new positive step. */
    public static IntProgression step(IntProgression progression, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        return new IntProgression(progression.first, progression.last, progression.step > 0 ? step : -step);
    }

    /** The last element a progression from start towards end by step really reaches. */
    public static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }
}
