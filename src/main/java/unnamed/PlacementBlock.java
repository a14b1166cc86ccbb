package unnamed;

/**
 * Places a measured child inside a layout of width x height, aligned as the node says.
 */
public final class PlacementBlock {
    public final Object node;
    public final int width;
    public final PlacedItem placeable;
    public final int height;
    public final MeasureContext scope;

    public PlacementBlock(Object node, int width, PlacedItem placeable, int height, MeasureContext scope) {
        this.node = node;
        this.width = width;
        this.placeable = placeable;
        this.height = height;
        this.scope = scope;
    }
}
