package unnamed;

/**
 * Asks the layout node that carries a modifier node to measure again.
 */
public final class LayoutFunctions {
    public static void invalidateMeasurement(ModifierNode node) {
        if (node.layoutNode != null) {
            node.layoutNode.requestLayout();
        }
    }
}
