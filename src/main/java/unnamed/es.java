package unnamed;

/**
 * Duration arithmetic helpers (a duration of whole milliseconds is kept as (millis << 1) | 1),
 * and the undispatched completion of a coroutine.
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

    /**
     * The undispatched coroutine among the callers of delegate, which would keep the thread state
     * to restore. This runtime keeps no caller frames of continuations, so there is none.
     */
    public static ThreadLocalContext D0(Resumable delegate, CoroutineContext context, Object oldState) {
        return null;
    }
}
