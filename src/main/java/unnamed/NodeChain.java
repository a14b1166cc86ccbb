package unnamed;

/**
 * The modifier nodes of a layout node: head is the first, tail the last, coordinator the tail node
 * that ends the chain.
 */
public final class NodeChain {
    public ModifierNode head;
    public ModifierNode tail;
    public final TailNode coordinator = new TailNode();
}
