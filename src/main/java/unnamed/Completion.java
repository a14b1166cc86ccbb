package unnamed;

/**
 * Where an item's view was laid out, before or after a layout pass, for animating the change.
 */
public final class Completion {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int changeFlags;
}
