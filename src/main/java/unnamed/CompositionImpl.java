package unnamed;

/**
 * A composition of content into the nodes under root, run in the given context.
 */
public final class CompositionImpl {
    public final CompositionContext parent;
    public final RootHolder applier;

    public CompositionImpl(CompositionContext parent, RootHolder applier) {
        this.parent = parent;
        this.applier = applier;
    }
}
