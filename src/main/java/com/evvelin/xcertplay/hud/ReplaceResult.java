/*
 * Reports a replace outcome: whether it was saved, which fields were lost, and whether the
 * snapshot changed. equals and hashCode cover all three.
 */
package com.evvelin.xcertplay.hud;

import java.util.Set;

import unnamed.EmptySetValue;

public final class ReplaceResult {
    public final boolean saved;

    public final Set lostFields;

    public final boolean snapshotChanged;

    /**
     * snapshotChanged has no argument and is true unless mask bit 4 is set. Bit 2 swaps lostFields
     * for the shared empty set. Example: mask 6 gives empty lostFields and false, while mask 0
     * keeps lostFields and gives true.
     */
    public ReplaceResult(boolean saved, Set lostFields, int mask) {
        lostFields = (mask & 2) != 0 ? (Set) EmptySetValue.INSTANCE : lostFields;
        boolean assignedChanged = (mask & 4) == 0;
        this.saved = saved;
        this.lostFields = lostFields;
        this.snapshotChanged = assignedChanged;
    }

    public final boolean equals(java.lang.Object o) {
        if (this != o) {
            if (o instanceof ReplaceResult) {
                ReplaceResult other = (ReplaceResult) o;
                if (this.saved == other.saved && this.lostFields.equals(other.lostFields) && this.snapshotChanged == other.snapshotChanged) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final java.lang.String toString() {
        StringBuilder builder = new StringBuilder("BydVehicleAutomaticReplaceResult(saved=");
        builder.append(this.saved).append(", lostFields=");
        builder.append(this.lostFields).append(", snapshotChanged=");
        builder.append(this.snapshotChanged).append(")");
        return builder.toString();
    }

    /**
     * Combines saved, lostFields and snapshotChanged in that order with factor 31.
     */
    public final int hashCode() {
        int h = Boolean.hashCode(this.saved) * 31;
        int h1 = (this.lostFields.hashCode() + h) * 31;
        return Boolean.hashCode(this.snapshotChanged) + h1;
    }
}
