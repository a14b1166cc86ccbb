package unnamed;

import java.util.NoSuchElementException;

/**
 * Walks an int progression from first to last by step. hasNext is false once last was returned.
 */
public final class ProgressionIterator extends IntIterator {
    public final int step;

    public final int finalElement;

    public boolean hasNext;

    public int next;

    public ProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = this.hasNext ? first : last;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}
