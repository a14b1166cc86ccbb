/*
 * Value holder for a snapshot of settings: per-key safe-area rectangles, optional custom icon
 * bytes and a hotspot status. Two snapshots can be compared with equals. The hotspot status must
 * be non-null; equals and hashCode also read safeAreaRects directly, so it must not be null
 * either.
 */
package com.evvelin.xcertplay;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;

import unnamed.ContentEquality;

public final class SettingsBaseline {
    public final LinkedHashMap<Integer, LinkedHashMap<String, Float>> safeAreaRects;
    public final HotspotStatus hotspotStatus;
    public final byte[] customIconBytes;

    public SettingsBaseline(LinkedHashMap<Integer, LinkedHashMap<String, Float>> safeAreaRects, byte[] customIconBytes, HotspotStatus hotspotStatus) {
        Objects.requireNonNull(hotspotStatus);
        this.safeAreaRects = safeAreaRects;
        this.customIconBytes = customIconBytes;
        this.hotspotStatus = hotspotStatus;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SettingsBaseline) {
            SettingsBaseline settingsBaseline = (SettingsBaseline) other;
            // Map equality compares entries, so two safe-area maps with the same contents but
            // different insertion order are equal.
            if (this.safeAreaRects.equals(settingsBaseline.safeAreaRects) && ContentEquality.areEqual(this.customIconBytes, settingsBaseline.customIconBytes) && ContentEquality.areEqual(this.hotspotStatus, settingsBaseline.hotspotStatus)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        int iHashCode = this.safeAreaRects.hashCode() * 31;
        byte[] bArr = this.customIconBytes;
        // Fields are combined with the usual factor of 31, as ((rects * 31 + icon) * 31) + status,
        // and a null icon array contributes 0.
        return this.hotspotStatus.hashCode() + ((iHashCode + (bArr == null ? 0 : Arrays.hashCode(bArr))) * 31);
    }

    public final String toString() {
        String string = Arrays.toString(this.customIconBytes);
        StringBuilder sb = new StringBuilder("SettingsBaseline(safeAreaRects=");
        sb.append(this.safeAreaRects);
        sb.append(", customIconBytes=");
        sb.append(string);
        sb.append(", hotspotStatus=");
        sb.append(this.hotspotStatus);
        sb.append(")");
        return sb.toString();
    }
}
