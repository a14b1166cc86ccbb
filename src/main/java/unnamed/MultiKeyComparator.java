package unnamed;

import java.util.Comparator;

/**
 * Compares by the first selector whose values differ (natural order, nulls first).
 */
public final class MultiKeyComparator implements Comparator {
    public final int kind;
    public final UnaryFunction[] selectors;

    public MultiKeyComparator(int kind, UnaryFunction[] selectors) {
        this.kind = kind;
        this.selectors = selectors;
    }

    @Override
    public final int compare(Object a, Object b) {
        for (UnaryFunction selector : this.selectors) {
            int diff = ContentEquality.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
