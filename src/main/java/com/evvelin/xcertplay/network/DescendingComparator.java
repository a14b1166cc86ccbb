package com.evvelin.xcertplay.network;

import java.util.Comparator;

import unnamed.ContentEquality;
import unnamed.Pair3;

public final class DescendingComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        // The arguments are swapped, so this sorts by the Pair3 key with the largest first. The
        // values must be Comparable.
        return ContentEquality.compareValues((Comparable) ((Pair3) right).first, (Comparable) ((Pair3) left).first);
    }
}
