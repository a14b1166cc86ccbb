package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The elements of a sequence for which the predicate gives sendWhen.
 */
public final class FilteringSequence implements IterableSource {
    public final IterableSource source;
    public final boolean sendWhen;
    public final UnaryFunction predicate;

    public FilteringSequence(IterableSource source, boolean sendWhen, UnaryFunction predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        final Iterator iterator = this.source.iterator();
        return new Iterator() {
            int state = -1;
            Object nextItem;

            private void calcNext() {
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (((Boolean) predicate.invoke(item)).booleanValue() == sendWhen) {
                        nextItem = item;
                        state = 1;
                        return;
                    }
                }
                state = 0;
            }

            @Override
            public boolean hasNext() {
                if (state == -1) {
                    calcNext();
                }
                return state == 1;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object result = nextItem;
                nextItem = null;
                state = -1;
                return result;
            }
        };
    }
}
