package unnamed;

/**
 * The key of a coroutine context's interceptor (its dispatcher).
 */
public final class Interceptor {
    public static final ContextKey key = new ContextKey() {
    };
}
