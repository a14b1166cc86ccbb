package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * An immutable list over an array.
 */
public final class FrozenList extends AbstractList implements RandomAccess {
    public static final FrozenList EMPTY = new FrozenList(new Object[0]);

    public final Object[] items;

    public FrozenList(Object[] items) {
        this.items = items;
    }

    @Override
    public final Object get(int index) {
        return this.items[index];
    }

    @Override
    public final int size() {
        return this.items.length;
    }

    @Override
    public final ListCursor listIterator(int index) {
        return new ListCursor(this, index);
    }
}
