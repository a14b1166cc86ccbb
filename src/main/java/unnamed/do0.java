package unnamed;

/**
 * The owner of focus in a window; c is the root focus node.
 */
public final class do0 {
    public final lo0 c = new lo0();
}
