package unnamed;

/**
 * A node with two callbacks, either of which may be missing.
 */
public final class DualCallbackNode extends ModifierNode {
    public UnaryFunction firstCallback;
    public UnaryFunction secondCallback;
}
