package unnamed;

import java.util.Iterator;

/**
 * A sequence that can be iterated only once.
 */
public final class IteratorSequence implements IterableSource {
    public IterableSource source;

    public IteratorSequence(IterableSource source) {
        this.source = source;
    }

    @Override
    public final synchronized Iterator iterator() {
        IterableSource current = this.source;
        if (current == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        this.source = null;
        return current.iterator();
    }
}
