package unnamed;

/**
 * What a cached draw keeps between draws: the size it was made for and the draw it built.
 */
public final class NodeState {
    public long size;
    public Object cached;
}
