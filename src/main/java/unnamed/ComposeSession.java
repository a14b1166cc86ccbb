package unnamed;

/**
 * A composition being composed: the scopes to recompose, the offsets of its groups, the changes
 * not yet applied, and the scope being composed.
 */
public final class ComposeSession {
    public final ScopeTracker scopeTracker = new ScopeTracker();
    public InvalidationSet invalidations = new InvalidationSet();
    public int[] groupOffsets;
    public ChangeMap pendingChanges;
    public final ComposeView host;

    public ComposeSession(ComposeView host) {
        this.host = host;
    }

    /** Composes the content of the host again. */
    public final void compose(Object content, Object parent) {
        this.host.recompose();
    }
}
