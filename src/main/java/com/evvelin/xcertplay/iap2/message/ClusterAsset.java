/*
 * Value object naming a cluster asset by ID and version, validated at construction. The ID must
 * not be blank, and the version must fit in an unsigned 32-bit value. A failed check logs and
 * throws, so no instance with invalid values is returned.
 */
package com.evvelin.xcertplay.iap2.message;

import unnamed.Logger;
import unnamed.StringsKt;

public final class ClusterAsset {
    public final String assetId;
    public final long assetVersion;

    /**
     * The version comes first in the parameter list, the reverse of the field order.
     */
    public ClusterAsset(long assetVersion, String assetId) {
        this.assetId = assetId;
        this.assetVersion = assetVersion;
        if (StringsKt.isBlank(assetId)) {
            Logger.error("cluster asset ID must not be blank");
            throw null;
        }
        // Accepts 0 through 4294967295; for example, 4294967296 and -1 are both rejected.
        if (!(0L <= assetVersion && assetVersion < 4294967296L)) {
            Logger.error("cluster asset version must fit in u32");
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClusterAsset)) return false;
        ClusterAsset that = (ClusterAsset) other;
        if (!assetId.equals(that.assetId)) return false;
        if (assetVersion != that.assetVersion) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = 31 * h + assetId.hashCode();
        h = 31 * h + Long.hashCode(assetVersion);
        return h;
    }

    @Override
    public String toString() {
        return "Iap2ClusterAsset(assetId=" + assetId + ", assetVersion=" + assetVersion + ")";
    }
}
