package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared empty list.
 */
public final class EmptyIterable extends AbstractList implements RandomAccess, Serializable {
    public static final EmptyIterable INSTANCE = new EmptyIterable();
    public static final EmptyIterable EMPTY = INSTANCE;

    private EmptyIterable() {
    }

    @Override
    public final Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public final int size() {
        return 0;
    }
}
