package unnamed;

import java.util.Iterator;

/**
 * The elements of a sequence passed through a transform.
 */
public final class MappedSequence implements IterableSource {
    public final IterableSource source;
    public final UnaryFunction transformer;

    public MappedSequence(IterableSource source, UnaryFunction transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(this.source.iterator(), this.transformer);
    }
}
