package unnamed;

/**
 * The text of a field and its selection (start in the high, end in the low 32 bits).
 */
public final class TextValue {
    public final String text;
    public final long selection;
    public final Object composition;

    public TextValue(String text, long selection, Object composition) {
        this.text = text;
        this.selection = selection;
        this.composition = composition;
    }

    /** A copy with the text and selection given; mask bit 4 keeps the composition. */
    public static TextValue copy(TextValue value, String text, long selection, int mask) {
        return new TextValue(text, selection, (mask & 4) != 0 ? value.composition : null);
    }
}
