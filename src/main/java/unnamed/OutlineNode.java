package unnamed;

/**
 * Keeps the outline of its shape for the size last drawn.
 */
public final class OutlineNode extends ModifierNode {
    public Shape shape;
    public ShapeOutline outline;

    public OutlineNode(Shape shape) {
        this.shape = shape;
    }
}
