package unnamed;

/**
 * A constant provider; kind 8 (the default of a handler's enabled check) answers true.
 */
public final class ObjectPool implements Task {
    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
