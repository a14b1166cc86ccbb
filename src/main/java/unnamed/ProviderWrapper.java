package unnamed;

/** Hands on to the provider it wraps. */
public final class ProviderWrapper {
    public final Object delegate;

    public ProviderWrapper(Object delegate) {
        this.delegate = delegate;
    }
}
