/*
 * Orders priority items by the given DescendingPriorityComparator first. On a tie, it orders them
 * by the length of the title that the lookup handler returns for each item's value.
 */
package com.evvelin.xcertplay.settings;

import com.evvelin.xcertplay.DisplaySettingsHandler;

import java.util.Comparator;

import unnamed.PriorityItem;

public final class SortedChoiceComparator implements Comparator {

    public final DescendingPriorityComparator primaryComparator;
    public final DisplaySettingsHandler labelLookup;

    public SortedChoiceComparator(DescendingPriorityComparator secondaryComparator, DisplaySettingsHandler localLabelFunction) {
        this.primaryComparator = secondaryComparator;
        this.labelLookup = localLabelFunction;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Both arguments must be PriorityItem, or the casts throw ClassCastException.
        int compNames = this.primaryComparator.compare((PriorityItem) a, (PriorityItem) b);
        if (compNames != 0) {
            return compNames;
        }
        // Ties are broken by the length of each entry's title
        Comparable t = (Comparable) Integer.valueOf(((SettingFields) this.labelLookup.invoke(((PriorityItem) a).value)).title.length());
        // This is an ascending comparison, so shorter titles come first: with equal priority,
        // titles of lengths 4 and 6 give a negative result.
        return t.compareTo(Integer.valueOf(((SettingFields) this.labelLookup.invoke(((PriorityItem) b).value)).title.length()));
    }
}
