package unnamed;

/**
 * Something measured, with its size, ready to be placed.
 */
public abstract class PlacedItem {
    public int width;
    public int height;
}
