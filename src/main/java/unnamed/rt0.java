package unnamed;

/**
 * The graphics layer a draw scope draws into.
 */
public final class rt0 {
    public final GraphicsLayerRef layer = new GraphicsLayerRef();
}
