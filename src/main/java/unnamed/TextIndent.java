package unnamed;

/**
 * Indents of a paragraph's first line and of the rest (TextUnit values).
 */
public final class TextIndent {
    public final long firstLine;
    public final long restLine;

    public TextIndent(long firstLine, long restLine) {
        this.firstLine = firstLine;
        this.restLine = restLine;
    }
}
