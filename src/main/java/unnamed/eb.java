package unnamed;

/**
 * Resolves values (b) and keeps the resolved one (c).
 */
public final class eb {
    public final ob c = new ob();
    public final UnaryFunction resolver;

    public eb(UnaryFunction resolver) {
        this.resolver = resolver;
    }

    public final Object b(Object value) {
        return this.resolver.invoke(value);
    }
}
