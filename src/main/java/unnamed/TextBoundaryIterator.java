package unnamed;

import java.text.BreakIterator;

/**
 * Boundaries (of words or characters) in a text; -1 when there is none.
 */
public final class TextBoundaryIterator {
    public final BreakIterator iterator;

    public TextBoundaryIterator(CharSequence text, BreakIterator iterator) {
        this.iterator = iterator;
        iterator.setText(text.toString());
    }

    public final int following(int offset) {
        int next = this.iterator.following(offset);
        return next == BreakIterator.DONE ? -1 : next;
    }

    public final int preceding(int offset) {
        int previous = this.iterator.preceding(offset);
        return previous == BreakIterator.DONE ? -1 : previous;
    }
}
