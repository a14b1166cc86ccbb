package unnamed;

/**
 * Duration arithmetic helpers. A duration of whole milliseconds is kept as (millis << 1) | 1.
 */
public final class es {
    private es() {
    }

    /** The duration of millis milliseconds, clamped to the representable range. */
    public static long z(long millis) {
        long clamped = Math.max(-4611686018427387903L, Math.min(4611686018427387903L, millis));
        return (clamped << 1) + 1;
    }

    public static long g(long a, long b) {
        return a + b;
    }
}
