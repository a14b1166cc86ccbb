package unnamed;

/**
 * Holds the paragraph (its ParagraphResources) that spans are set for.
 */
public final class ParagraphHost {
    public final Object paragraph;

    public ParagraphHost(Object paragraph) {
        this.paragraph = paragraph;
    }
}
