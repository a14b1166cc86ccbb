package unnamed;

/**
 * What a pointer handler calls back with: the node and the position of the event.
 */
public final class PointerCallback {
    public final PointerNode node;
    public final long position;

    public PointerCallback(PointerNode node, long position) {
        this.node = node;
        this.position = position;
    }
}
