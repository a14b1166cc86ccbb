package unnamed;

/**
 * A focusable node: whether it reacts (B), its interaction source (E), focus listener (F), open
 * focus interaction (G) and the node observing its bounds (H).
 */
public final class po0 extends ModifierNode {
    public boolean B = true;
    public hl1 E;
    public UnaryFunction F;
    public vn0 G;
    public so1 H;
    public ResultProvider scope;
    public Object pinnedHandle;

    public final ResultProvider W0() {
        return this.scope;
    }

    /** Reports an interaction to the source. */
    public final void l1(hl1 source, Object interaction) {
        source.interactions.add(interaction);
    }

    /** Lets go of the pinned item kept while focused. */
    public final void m1() {
        this.pinnedHandle = null;
    }
}
