package unnamed;

/** A component resolved through a provider within one registry's scope. */
public final class ScopedComponent {
    public final Provider provider;
    public final ComponentRegistry registry;

    public ScopedComponent(Provider provider, ComponentRegistry registry) {
        this.provider = provider;
        this.registry = registry;
    }
}
