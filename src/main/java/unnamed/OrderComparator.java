package unnamed;

import java.util.Comparator;

/** Kind 7 orders style ranges by where they start. */
public final class OrderComparator implements Comparator {
    public final int kind;

    public OrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(((SpanRange) first).start, ((SpanRange) second).start);
    }
}
