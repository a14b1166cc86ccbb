package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The elements of the sequences that the transform makes from each element of a sequence.
 */
public final class ExpandingSequence implements IterableSource {
    public final IterableSource source;
    public final UnaryFunction transformer;

    public ExpandingSequence(IterableSource source, UnaryFunction transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        final Iterator iterator = this.source.iterator();
        return new Iterator() {
            Iterator items = Collections.emptyIterator();

            @Override
            public boolean hasNext() {
                while (!items.hasNext()) {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                    items = ((IterableSource) transformer.invoke(iterator.next())).iterator();
                }
                return true;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return items.next();
            }
        };
    }
}
