package unnamed;

/**
 * The layer of a layout node: the shape and clip last taken from its layer block, the bounds of
 * the outline and of the clip, and the layer to invalidate when they change. SHARED_SCOPE is the
 * scope every layer block writes into.
 */
public final class LayerNode {
    public static final LayerScope SHARED_SCOPE = new LayerScope();
    public Shape shape;
    public boolean clip;
    public Rect4 outlineBounds;
    public Rect4 clipBounds = Rect4.ZERO;
    public boolean initialized;
    public final GraphicsLayerRef layer = new GraphicsLayerRef();
}
