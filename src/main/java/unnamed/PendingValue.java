package unnamed;

/**
 * A remembered value waiting to be told it was forgotten.
 */
public final class PendingValue {
    public final Object value;

    public PendingValue(Object value) {
        this.value = value;
    }
}
