package unnamed;

/**
 * One registration made through a holder, in its registry.
 */
public final class Registration {
    public final RegistryHolder holder;
    public final Registry registry;

    public Registration(RegistryHolder holder, Registry registry) {
        this.holder = holder;
        this.registry = registry;
    }
}
