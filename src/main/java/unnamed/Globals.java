package unnamed;

/**
 * The main thread's coroutine context. This runtime has no dispatchers, so there is none.
 */
public final class Globals {
    public static final Lazy coroutineContext = new Lazy(() -> null);
}
