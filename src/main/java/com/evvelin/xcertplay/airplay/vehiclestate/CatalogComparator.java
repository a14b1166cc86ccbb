package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Comparator;

/** kind 0 orders sections by their order, then id; kind 1 orders characteristics by iid. */
public final class CatalogComparator implements Comparator {
    public final int kind;

    public CatalogComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        if (kind == 0) {
            Section a = (Section) left;
            Section b = (Section) right;
            int byOrder = Integer.compare(a.order, b.order);
            return byOrder != 0 ? byOrder : a.id.compareTo(b.id);
        }
        return Long.compare(((Characteristic) left).iid, ((Characteristic) right).iid);
    }
}
