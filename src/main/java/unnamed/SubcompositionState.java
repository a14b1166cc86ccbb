package unnamed;

/**
 * The compositions made under one layout node: their states by node, and how many are kept for
 * reuse.
 */
public final class SubcompositionState {
    public final LayoutNode root;
    public final FlatObjectMap nodeStates = new FlatObjectMap();
    public int reusableCount;

    public SubcompositionState(LayoutNode root) {
        this.root = root;
    }
}
