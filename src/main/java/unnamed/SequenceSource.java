package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A sequence over a source; kind decides what source is: 0 an array, 1 an Iterable, 3 a block
 * that yields the elements (see mj2), 4 an Iterator, 5 a CharSequence whose lines are the elements.
 */
public final class SequenceSource implements IterableSource {
    public final int kind;
    public final Object source;

    public SequenceSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return Arrays.asList((Object[]) this.source).iterator();
            case 1:
                return ((Iterable) this.source).iterator();
            case 3:
                return new mj2((BinaryFunction) this.source);
            case 4:
                return (Iterator) this.source;
            default:
                return new LineIterator((CharSequence) this.source);
        }
    }
}
