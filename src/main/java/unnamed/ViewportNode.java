package unnamed;

/**
 * A node asking its scroll container to bring a child into view.
 */
public final class ViewportNode extends ModifierNode {
    public final ScrollContainer container;

    public ViewportNode(ScrollContainer container) {
        this.container = container;
    }

    /** The bounds to bring into view: those the source gives, if the layer is placed. */
    public static Rect4 boundsFor(ViewportNode node, Object layer, Task source) {
        return layer != null && source != null ? (Rect4) source.invoke() : null;
    }
}
