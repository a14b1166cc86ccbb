package unnamed;

/**
 * Draws the content of a layout node: the canvas and layer of the current draw, and whether the
 * last draw was skipped because the node was not attached.
 */
public final class LayoutCoordinator {
    public static ObserverCallback onCommitAffectingLayer;
    public final LayoutNode layoutNode;
    public DrawCanvas canvas;
    public GraphicsLayerRef graphicsLayer;
    public boolean drawSkipped;

    public LayoutCoordinator(LayoutNode layoutNode) {
        this.layoutNode = layoutNode;
    }
}
