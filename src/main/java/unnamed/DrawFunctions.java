package unnamed;

/**
 * Asks the layout node that carries a modifier node to draw again.
 */
public final class DrawFunctions {
    public static void invalidateDraw(ModifierNode node) {
        if (node.layoutNode != null) {
            node.layoutNode.invalidate();
        }
    }
}
