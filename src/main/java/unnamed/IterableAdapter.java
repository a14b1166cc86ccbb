/*
 * Adapts one of three sources to Iterable, chosen by kind: 0 an int array, 1 a held Iterable whose
 * iterator gets wrapped, and any other value an IterableSource.
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter implements Iterable, MapEntryMarker {
    public final int kind;
    public final Object value;

    public IterableAdapter(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                int[] iArr = (int[]) this.value;
                // Fails with NullPointerException at once when the array is null.
                iArr.getClass();
                return new IntArrayIterator(iArr);
            case 1:
                return new IteratorWrapper(((Iterable) ((IterableHolder) this.value).iterable).iterator());
            default:
                return new SourceIterator((IterableSource) this.value);
        }
    }
}
