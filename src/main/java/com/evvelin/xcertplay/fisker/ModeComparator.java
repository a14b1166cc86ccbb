package com.evvelin.xcertplay.fisker;

import java.util.Comparator;

/** Kind 1 orders service names alphabetically, so restarts run in a fixed order. */
public final class ModeComparator implements Comparator {
    public final int kind;

    public ModeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ((String) a).compareTo((String) b);
    }
}
