package unnamed;

import java.util.Iterator;

/**
 * Iterates a sequence, or an iterator through a transform.
 */
public final class SourceIterator implements Iterator {
    public final Iterator iterator;
    public final UnaryFunction transformer;

    public SourceIterator(IterableSource source) {
        this(source.iterator(), null);
    }

    public SourceIterator(Iterator iterator, UnaryFunction transformer) {
        this.iterator = iterator;
        this.transformer = transformer;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Object item = this.iterator.next();
        return this.transformer == null ? item : this.transformer.invoke(item);
    }
}
