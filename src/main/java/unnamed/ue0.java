package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * kind 0 skips the first count elements of a sequence; otherwise only the first count are kept.
 */
public final class ue0 implements ve0 {
    public final IterableSource source;
    public final int count;
    public final int kind;

    public ue0(IterableSource source, int count, int kind) {
        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
        this.source = source;
        this.count = count;
        this.kind = kind;
    }

    /** The same sequence with one more element dropped. */
    @Override
    public final IterableSource b() {
        return this.kind == 0 ? new ue0(this.source, this.count + 1, 0) : new ue0(this, 1, 0);
    }

    @Override
    public final Iterator iterator() {
        final Iterator iterator = this.source.iterator();
        if (this.kind == 0) {
            for (int i = 0; i < this.count && iterator.hasNext(); i++) {
                iterator.next();
            }
            return iterator;
        }
        return new Iterator() {
            int left = count;

            @Override
            public boolean hasNext() {
                return left > 0 && iterator.hasNext();
            }

            @Override
            public Object next() {
                if (left == 0) {
                    throw new NoSuchElementException();
                }
                left--;
                return iterator.next();
            }
        };
    }
}
