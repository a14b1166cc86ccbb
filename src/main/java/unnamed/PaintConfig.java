package unnamed;

/**
 * How a backdrop is placed when drawn into a layout.
 */
public final class PaintConfig {
    public Placement placement;
}
