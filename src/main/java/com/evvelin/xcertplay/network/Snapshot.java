/*
 * Value holding a list of radios and a changedNs timestamp; note that the constructor takes the
 * timestamp first.
 */
package com.evvelin.xcertplay.network;

import java.util.List;

public final class Snapshot {

    public final List radios;
    public final long changedNs;

    public Snapshot(long j, List list) {
        this.radios = list;
        this.changedNs = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // List.equals compares elements in order, so the same radios in a different order make two
        // snapshots unequal.
        return (obj instanceof Snapshot) && this.radios.equals(((Snapshot) obj).radios) && this.changedNs == ((Snapshot) obj).changedNs;
    }

    public final int hashCode() {
        return Long.hashCode(this.changedNs) + (this.radios.hashCode() * 31);
    }

    public final String toString() {
        return "Snapshot(radios=" + this.radios + ", changedNs=" + this.changedNs + ")";
    }
}
