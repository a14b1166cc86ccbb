package unnamed;

/**
 * A work spec id with its state.
 */
public final class hd3 {
    public String a;
    public wc3 b;
}
