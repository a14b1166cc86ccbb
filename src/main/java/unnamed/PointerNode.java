package unnamed;

/**
 * The node of a pointer input modifier.
 */
public final class PointerNode extends ModifierNode {
    public ResultProvider scope;

    public final ResultProvider getCoroutineScope() {
        return this.scope;
    }
}
