package unnamed;

/** A ProviderSession over a registry. */
public final class DefaultProviderSession implements ProviderSession {
    public final SessionRegistry registry;
    public final boolean complete;

    public DefaultProviderSession(SessionRegistry registry, boolean complete) {
        this.registry = registry;
        this.complete = complete;
    }
}
