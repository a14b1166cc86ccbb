package unnamed;

/**
 * The composition of a host view; setContent shows new content in it.
 */
public final class WrappedComposition {
    public final ComposeHostView owner;
    public final CompositionImpl original;

    public WrappedComposition(ComposeHostView owner, CompositionImpl original) {
        this.owner = owner;
        this.original = original;
    }

    public final void setContent(ComposableContent content) {
        this.owner.setContent(content);
    }
}
