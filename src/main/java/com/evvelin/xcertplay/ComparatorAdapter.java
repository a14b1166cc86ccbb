package com.evvelin.xcertplay;

import java.util.Comparator;

import unnamed.UnaryFunction;

/**
 * Orders by what a selector picks from each element (kind 4, nulls first), or by a wrapped
 * comparator.
 */
public final class ComparatorAdapter implements Comparator {
    public final int kind;
    public final Object order;

    public ComparatorAdapter(int kind, Object order) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public final int compare(Object left, Object right) {
        if (this.order instanceof Comparator) {
            return ((Comparator) this.order).compare(left, right);
        }
        UnaryFunction selector = (UnaryFunction) this.order;
        Comparable a = (Comparable) selector.invoke(left);
        Comparable b = (Comparable) selector.invoke(right);
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
