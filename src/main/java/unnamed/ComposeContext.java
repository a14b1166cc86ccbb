package unnamed;

/**
 * What compose views of one window share: the composition context, and how many views use it.
 */
public final class ComposeContext {
    public final CompositionContext provider;
    public int count;

    public ComposeContext(CompositionContext provider) {
        this.provider = provider;
    }

    public final CompositionContext getProvider() {
        return this.provider;
    }

    public final void incrementCount() {
        this.count++;
    }
}
