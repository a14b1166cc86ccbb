package unnamed;

/**
 * A slot value that wraps another value; lookups also match the wrapped value.
 */
public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}
