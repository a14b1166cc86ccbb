package unnamed;

/**
 * A semantics node and the layout node it belongs to.
 */
public final class SemanticsItem {
    public final LayoutNode layoutNode;

    public SemanticsItem(LayoutNode layoutNode) {
        this.layoutNode = layoutNode;
    }
}
