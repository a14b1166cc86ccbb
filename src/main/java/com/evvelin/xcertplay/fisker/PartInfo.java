/*
 * Value that pairs a WifiComponent slot with a version string and a note, with equality and
 * hashing over all three fields.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class PartInfo {
    public final WifiComponent slot;

    public final String version;

    public final String note;

    public PartInfo(WifiComponent wifiComponent, String version, String note) {
        this.slot = wifiComponent;
        this.version = version;
        this.note = note;
    }

    public final int hashCode() {
        // The note's hash is added to a combination of the slot and version hashes built by
        // LogFormat.hashWith; a null note throws here.
        return this.note.hashCode() + LogFormat.hashWith(this.slot.hashCode() * 31, 31, this.version);
    }

    /**
     * Two-argument form sets note to the empty string.
     */
    public PartInfo(WifiComponent wifiComponent, String str) {
        this(wifiComponent, str, "");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PartInfo)) {
            return false;
        }
        PartInfo partInfo = (PartInfo) obj;
        // slot must be the same instance, while version and note are compared by content; any one
        // difference makes the values unequal.
        if (this.slot != partInfo.slot || !ContentEquality.areEqual(this.version, partInfo.version) || !ContentEquality.areEqual(this.note, partInfo.note)) {
            return false;
        }
        return true;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PartInfo(slot=");
        sb.append(this.slot);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(", note=");
        return LogFormat.finish(sb, this.note, ")");
    }
}
