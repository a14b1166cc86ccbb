package unnamed;

/**
 * Resolves a component of a class through its provider.
 */
public final class ComponentLookup {
    public static Object resolve(Class type, Provider provider) {
        return type.cast(provider.create());
    }
}
