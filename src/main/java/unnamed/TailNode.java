package unnamed;

/**
 * The node at the end of a chain, after the nodes of the modifier.
 */
public final class TailNode extends ModifierNode {
}
