package unnamed;

/**
 * A modifier node that has been measured, with its size (packed width and height).
 */
public abstract class MeasuredNode {
    public long size;

    public abstract ModifierNode node();
}
