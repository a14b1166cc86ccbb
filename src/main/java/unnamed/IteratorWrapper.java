package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * An iterator adapter. With a list: the list from index on. With source: source's elements
 * paired with their position as IndexedValue. With delegate: a list walked backwards.
 */
public final class IteratorWrapper implements Iterator {
    public final List list;
    public final Iterator source;
    public final ListIterator delegate;
    public int index;

    public IteratorWrapper(int index, List list) {
        this.index = index;
        this.list = list;
        this.source = null;
        this.delegate = null;
    }

    public IteratorWrapper(Iterator source) {
        this.list = null;
        this.source = source;
        this.delegate = null;
    }

    private IteratorWrapper(ListIterator delegate) {
        this.list = null;
        this.source = null;
        this.delegate = delegate;
    }

    public static IteratorWrapper reversed(List list) {
        return new IteratorWrapper(list.listIterator(list.size()));
    }

    @Override
    public final boolean hasNext() {
        if (this.list != null) {
            return this.index < this.list.size();
        }
        return this.source != null ? this.source.hasNext() : this.delegate.hasPrevious();
    }

    @Override
    public final Object next() {
        if (this.list != null) {
            if (!hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            return this.list.get(this.index++);
        }
        if (this.source != null) {
            int i = this.index++;
            if (i < 0) {
                Collections2.throwIndexOverflow();
            }
            return new IndexedValue(i, this.source.next());
        }
        return this.delegate.previous();
    }
}
