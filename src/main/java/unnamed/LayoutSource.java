package unnamed;

public interface LayoutSource {
    /**
     * Returns the measured size packed into a single long.
     */
    long measureSize(SourceNode packet);
    Rect4 convert(SourceNode packet);
    LayoutConfig getConfig();
}
