package unnamed;

/**
 * Replaces the selection of a field with text and puts the cursor newCursorPosition from it
 * (1 just after the text, 0 before it).
 */
public final class InsertTextOp {
    public final String text;
    public final int newCursorPosition;

    public InsertTextOp(String text, int newCursorPosition) {
        this.text = text;
        this.newCursorPosition = newCursorPosition;
    }
}
