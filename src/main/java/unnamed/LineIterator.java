package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the lines of a text. A line ends at "\r\n", "\n" or "\r"; the terminators are not part
 * of the lines, and a text ending with a terminator has an empty last line.
 */
public final class LineIterator implements Iterator {
    public final CharSequence text;
    public int start;
    public int end = -1;
    public int delimiterLength;
    public boolean done;

    public LineIterator(CharSequence text) {
        this.text = text;
    }

    @Override
    public final boolean hasNext() {
        if (this.end >= 0) {
            return true;
        }
        if (this.done) {
            return false;
        }
        int length = this.text.length();
        for (int i = this.start; i < length; i++) {
            char ch = this.text.charAt(i);
            if (ch == '\n' || ch == '\r') {
                this.delimiterLength = ch == '\r' && i + 1 < length && this.text.charAt(i + 1) == '\n' ? 2 : 1;
                this.end = i;
                return true;
            }
        }
        this.delimiterLength = 0;
        this.end = length;
        this.done = true;
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String line = this.text.subSequence(this.start, this.end).toString();
        this.start = this.end + this.delimiterLength;
        this.end = -1;
        return line;
    }
}
