package unnamed;

/**
 * Observes the bounds of a focused node (q1()).
 */
public final class so1 {
    public final po0 node;

    public so1(po0 node) {
        this.node = node;
    }

    public final po0 q1() {
        return this.node;
    }
}
