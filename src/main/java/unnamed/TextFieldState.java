package unnamed;

import java.util.List;

/**
 * The state of a text field: its value, selection shown, whether it can be edited, its layout,
 * offset mapping and classifier.
 */
public final class TextFieldState {
    public TextValue value = new TextValue("", 0L, null);
    public boolean editable = true;
    public yy2 layoutResult;
    public TextSpan selection;
    public OffsetMapping offsetMapping = OffsetMapping.IDENTITY;
    public TextClassifierHolder classifier;

    public final boolean isEditable() {
        return this.editable;
    }

    public final TextValue textValue() {
        return this.value;
    }

    public final yy2 getLayoutResult() {
        return this.layoutResult;
    }

    /** The value after the edit operations (InsertTextOp), in order; it becomes the field's value. */
    public final TextValue apply(TextValue value, List operations) {
        String text = value.text;
        long selection = value.selection;
        for (Object operation : operations) {
            if (operation instanceof InsertTextOp) {
                InsertTextOp insert = (InsertTextOp) operation;
                int start = Math.min((int) (selection >> 32), (int) selection);
                int end = Math.max((int) (selection >> 32), (int) selection);
                text = text.substring(0, start) + insert.text + text.substring(end);
                int cursor = Math.max(0, Math.min(text.length(),
                        insert.newCursorPosition > 0 ? start + insert.text.length() + insert.newCursorPosition - 1 : start + insert.newCursorPosition));
                selection = ((long) cursor << 32) | (cursor & 0xFFFFFFFFL);
            }
        }
        this.value = TextValue.copy(value, text, selection, 4);
        return this.value;
    }
}
