package unnamed;

import java.text.BreakIterator;

/**
 * A text field's text and selection (start high, end low) while one key command runs on them.
 * Commands that need the clipboard or the undo history are not handled here.
 */
public final class EditSession {
    public String text;
    public long selection;
    public final OffsetMapping offsetMapping;
    public final yy2 layoutResult;
    public final SelectionState state;
    private final int anchor;

    public EditSession(TextValue value, OffsetMapping offsetMapping, yy2 layoutResult, SelectionState state) {
        this.text = value.text;
        this.selection = value.selection;
        this.offsetMapping = offsetMapping;
        this.layoutResult = layoutResult;
        this.state = state;
        this.anchor = (int) (value.selection >> 32);
    }

    /** Runs command; false when it is not one this session handles. */
    public final boolean run(KeyCommand command) {
        int start = (int) (this.selection >> 32);
        int end = (int) this.selection;
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        int length = this.text.length();
        if (command != KeyCommand.UP && command != KeyCommand.DOWN && command != KeyCommand.SELECT_UP && command != KeyCommand.SELECT_DOWN) {
            this.state.cachedX = null;
        }
        switch (command) {
            case LEFT_CHAR: set(min == max ? step(end, false) : min); return true;
            case RIGHT_CHAR: set(min == max ? step(end, true) : max); return true;
            case LEFT_WORD: set(word(end, false)); return true;
            case RIGHT_WORD: set(word(end, true)); return true;
            case PREV_PARAGRAPH: set(end == 0 ? 0 : this.text.lastIndexOf('\n', end - 2) + 1); return true;
            case NEXT_PARAGRAPH: set(paragraphEnd(end < length ? end + 1 : end)); return true;
            case LINE_START: case LINE_LEFT: case HOME: case UP: case PAGE_UP:
                set(command == KeyCommand.HOME || command == KeyCommand.PAGE_UP ? 0 : this.text.lastIndexOf('\n', end - 1) + 1);
                return true;
            case LINE_END: case LINE_RIGHT: case END: case DOWN: case PAGE_DOWN:
                set(command == KeyCommand.END || command == KeyCommand.PAGE_DOWN ? length : paragraphEnd(end));
                return true;
            case SELECT_ALL: this.selection = length & 0xFFFFFFFFL; return true;
            case SELECT_LEFT_CHAR: extend(step(end, false)); return true;
            case SELECT_RIGHT_CHAR: extend(step(end, true)); return true;
            case SELECT_LEFT_WORD: extend(word(end, false)); return true;
            case SELECT_RIGHT_WORD: extend(word(end, true)); return true;
            case SELECT_PREV_PARAGRAPH: extend(end == 0 ? 0 : this.text.lastIndexOf('\n', end - 2) + 1); return true;
            case SELECT_NEXT_PARAGRAPH: extend(paragraphEnd(end < length ? end + 1 : end)); return true;
            case SELECT_LINE_START: case SELECT_LINE_LEFT: case SELECT_UP: extend(this.text.lastIndexOf('\n', end - 1) + 1); return true;
            case SELECT_LINE_END: case SELECT_LINE_RIGHT: case SELECT_DOWN: extend(paragraphEnd(end)); return true;
            case SELECT_HOME: case SELECT_PAGE_UP: extend(0); return true;
            case SELECT_END: case SELECT_PAGE_DOWN: extend(length); return true;
            case DESELECT: set(end); return true;
            case DELETE_PREV_CHAR: delete(min != max ? min : step(end, false), max); return true;
            case DELETE_NEXT_CHAR: delete(min, min != max ? max : step(end, true)); return true;
            case DELETE_PREV_WORD: delete(min != max ? min : word(end, false), max); return true;
            case DELETE_NEXT_WORD: delete(min, min != max ? max : word(end, true)); return true;
            case DELETE_FROM_LINE_START: delete(min != max ? min : this.text.lastIndexOf('\n', end - 1) + 1, max); return true;
            case DELETE_TO_LINE_END: delete(min, min != max ? max : paragraphEnd(end)); return true;
            case NEW_LINE: replace(min, max, "\n"); return true;
            case TAB: replace(min, max, "\t"); return true;
            default: return false;
        }
    }

    private int paragraphEnd(int from) {
        return paragraphEnd(this.text, from);
    }

    private int step(int offset, boolean forward) {
        return step(this.text, offset, forward);
    }

    private int word(int offset, boolean forward) {
        return word(this.text, offset, forward);
    }

    /** Where the paragraph holding from ends (before its line feed). */
    public static int paragraphEnd(String text, int from) {
        int newline = text.indexOf('\n', from);
        return newline < 0 ? text.length() : newline;
    }

    /** The next (or previous) character boundary. */
    public static int step(String text, int offset, boolean forward) {
        BreakIterator characters = BreakIterator.getCharacterInstance();
        characters.setText(text);
        int next = forward ? characters.following(Math.min(offset, text.length())) : characters.preceding(Math.max(offset, 0));
        return next == BreakIterator.DONE ? (forward ? text.length() : 0) : next;
    }

    /** The next word end (or the previous word start). */
    public static int word(String text, int offset, boolean forward) {
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);
        int next = offset;
        do {
            next = forward ? words.following(Math.min(next, text.length())) : words.preceding(Math.max(next, 0));
        } while (next != BreakIterator.DONE && next > 0 && next < text.length()
                && Character.isWhitespace(text.charAt(forward ? next - 1 : next)));
        return next == BreakIterator.DONE ? (forward ? text.length() : 0) : next;
    }

    private void set(int offset) {
        this.selection = ((long) offset << 32) | (offset & 0xFFFFFFFFL);
    }

    private void extend(int offset) {
        this.selection = ((long) this.anchor << 32) | (offset & 0xFFFFFFFFL);
    }

    private void delete(int from, int to) {
        replace(from, to, "");
    }

    private void replace(int from, int to, String with) {
        this.text = this.text.substring(0, from) + with + this.text.substring(to);
        set(from + with.length());
    }
}
