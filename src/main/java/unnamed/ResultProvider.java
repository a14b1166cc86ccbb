package unnamed;

/**
 * Exposes a single CoroutineContext result to callers.
 */
public interface ResultProvider {
    CoroutineContext getResult();
}
