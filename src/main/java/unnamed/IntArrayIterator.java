package unnamed;

import java.util.NoSuchElementException;

/**
 * Walks the elements of an int array in order.
 */
public final class IntArrayIterator extends IntIterator {
    public final int[] array;

    public int index;

    public IntArrayIterator(int[] array) {
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public final int nextInt() {
        try {
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
