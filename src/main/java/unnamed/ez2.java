package unnamed;

/**
 * A text range packed in a long (start high, end low).
 */
public final class ez2 {
    /** The empty range at 0. */
    public static final int c = 0;
    public final long a;

    public ez2(long range) {
        this.a = range;
    }

    /** Whether start and end are the same. */
    public static boolean c(long range) {
        return (int) (range >> 32) == (int) range;
    }

    public static int d(long range) {
        return e(range) - f(range);
    }

    public static int e(long range) {
        return Math.max((int) (range >> 32), (int) range);
    }

    public static int f(long range) {
        return Math.min((int) (range >> 32), (int) range);
    }
}
