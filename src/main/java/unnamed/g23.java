package unnamed;

/**
 * A definition registered with an h23 while its effect is active.
 */
public final class g23 {
    public final Object value;

    public g23(Object value) {
        this.value = value;
    }
}
