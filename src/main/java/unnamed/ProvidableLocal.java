package unnamed;

/**
 * A composition local: consume() gives the value provided further up, or the default made by the
 * factory.
 */
public final class ProvidableLocal {
    public final int kind;
    public final Task defaultFactory;

    public ProvidableLocal(int kind, Task defaultFactory) {
        this.kind = kind;
        this.defaultFactory = defaultFactory;
    }

    public final ProvidedValue provides(Object value) {
        return new ProvidedValue(this, value);
    }

    public final Object defaultValue() {
        return this.defaultFactory != null ? this.defaultFactory.invoke() : null;
    }
}
