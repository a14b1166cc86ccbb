package unnamed;

/**
 * A reference to a property getter: invoking it with a receiver reads the property.
 */
public abstract class PropertyAccessor implements UnaryFunction {
    public final Class owner;

    public final String name;

    public final String signature;

    public PropertyAccessor(Class owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    public abstract Object get(Object receiver);

    @Override
    public final Object invoke(Object receiver) {
        return get(receiver);
    }
}
