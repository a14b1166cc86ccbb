/*
 * Compares items by priority with the operands swapped (b before a), reversing the order that
 * ContentEquality.compareValues gives for them.
 */
package com.evvelin.xcertplay.settings;

import java.util.Comparator;

import unnamed.ContentEquality;
import unnamed.PriorityItem;

public final class DescendingPriorityComparator implements Comparator<PriorityItem> {
    @Override
    public final int compare(PriorityItem a, PriorityItem b) {
        return ContentEquality.compareValues((Comparable) b.priority, (Comparable) a.priority);
    }
}
