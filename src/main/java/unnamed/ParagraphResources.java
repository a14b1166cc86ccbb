package unnamed;

/**
 * What a paragraph needs to resolve its fonts, and the trackers of fonts still loading.
 */
public final class ParagraphResources {
    public final FontResolver fontResolver;
    public TypefaceTracker typefaceTracker;

    public ParagraphResources(FontResolver fontResolver) {
        this.fontResolver = fontResolver;
    }
}
