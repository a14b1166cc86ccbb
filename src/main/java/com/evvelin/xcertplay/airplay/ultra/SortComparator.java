package com.evvelin.xcertplay.airplay.ultra;

import java.io.File;
import java.util.Comparator;

/**
 * kind 0 orders catalog themes by id, kind 1 vehicle model names alphabetically ignoring case,
 * kind 2 backup files newest first.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (kind) {
            case 0:
                return ((CatalogTheme) left).id.compareTo(((CatalogTheme) right).id);
            case 1:
                return String.CASE_INSENSITIVE_ORDER.compare((String) left, (String) right);
            default: {
                int byTime = Long.compare(((File) right).lastModified(), ((File) left).lastModified());
                return byTime != 0 ? byTime : ((File) right).getName().compareTo(((File) left).getName());
            }
        }
    }
}
