/*
 * Orders Section objects by their order field or Characteristic objects by their iid, choosing
 * which by the kind given to the constructor, for sorting calls that take a raw Comparator.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    //  kind == 0  --> sortedBy { it.order }
    //  kind == 1  --> sortedBy { it.iid }
    public final int kind;
    public KeyComparator(int kind) {
        this.kind = kind;
    }
    @Override
    public final int compare(Object a, Object b) {
        // Any kind other than 0, not only 1, compares as Characteristic by iid. Passing objects of
        // the wrong class for the kind fails with a ClassCastException.
        switch (this.kind) {
            case 0:
                return Integer.valueOf(((Section) a).order).compareTo(((Section) b).order);
            default:
                return Long.valueOf(((Characteristic) a).iid).compareTo(((Characteristic) b).iid);
        }
    }
}
