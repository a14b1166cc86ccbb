package unnamed;

/**
 * A set of context elements, each found by its key.
 */
public interface CoroutineContext {
    Object fold(BinaryFunction operation, Object initial);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext other);

    ContextElement get(ContextKey key);

    default ContextElement getElement(ContextKey key) {
        return get(key);
    }
}
