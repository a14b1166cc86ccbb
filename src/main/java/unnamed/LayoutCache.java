package unnamed;

public final class LayoutCache {
    public PaintConfig paintConfig;
}
