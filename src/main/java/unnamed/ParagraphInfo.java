package unnamed;

/**
 * One paragraph of a text and where it lies in the whole text.
 */
public final class ParagraphInfo {
    public final TextParagraphMeasure paragraph;
    public final int startIndex;
    public final int endIndex;

    public ParagraphInfo(TextParagraphMeasure paragraph, int startIndex, int endIndex) {
        this.paragraph = paragraph;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
