package unnamed;

/**
 * Two values held together (p and q), for stacks, locks and results.
 */
public final class g43 {
    public final int o;
    public final Object p;
    public final Object q;

    public g43(int kind, Object p, Object q) {
        this.o = kind;
        this.p = p;
        this.q = q;
    }
}
