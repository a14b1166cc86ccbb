package unnamed;

/**
 * A node that hands its work to the chain of nodes starting at delegate.
 */
public abstract class DelegatingModifier extends ModifierNode {
    public ModifierNode delegate;
}
