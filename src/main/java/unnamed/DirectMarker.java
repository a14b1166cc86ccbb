package unnamed;

/**
 * Marks a context whose coroutine was started undispatched; it is its own key.
 */
public final class DirectMarker implements ContextElement, ContextKey {
    public static final DirectMarker instance = new DirectMarker();

    @Override
    public Object fold(BinaryFunction operation, Object initial) {
        return operation.invoke(initial, this);
    }

    /** Nothing is left once the marker is taken away. */
    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return key == this ? null : this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        return other.get(this) != null ? other : other.plus(this);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return key == this ? this : null;
    }
}
