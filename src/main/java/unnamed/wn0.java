package unnamed;

/** The interaction that ends a focus interaction: the node lost focus. */
public final class wn0 {
    public final vn0 focus;

    public wn0(vn0 focus) {
        this.focus = focus;
    }
}
