package unnamed;

/**
 * The layout a backdrop is drawn for: where it lies.
 */
public final class PaintSource {
    public Coordinates coordinates;
}
