package unnamed;

/**
 * A result that is already known when a request is launched, so it is delivered without waiting.
 */
public final class ImmediateResult {
    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }
}
