package unnamed;

public interface LayoutSource {
    /**
     * Returns the measured size packed into a single long.
     */
    long measureSize(SourceNode packet);
    Rect4 convert(SourceNode packet);
    LayoutConfig getConfig();

    /** The size measured for the input, packed as floats (width high). */
    long measure(LayoutInput input);
}
