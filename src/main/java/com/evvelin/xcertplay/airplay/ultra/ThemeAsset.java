package com.evvelin.xcertplay.airplay.ultra;

import unnamed.ContentEquality;

/**
 * One cluster theme, as "assetId:version:projectName" names it, with the names of its centre and
 * cluster displays and the vehicle model it is shown for.
 */
public final class ThemeAsset {
    public final String assetId;
    public final long version;
    public final String projectName;
    /** The centre display's name. */
    public final String url;
    /** The cluster display's name. */
    public final String digest;
    public final String vehicleModel;

    public ThemeAsset(String assetId, long version, String projectName, String url, String digest, String vehicleModel) {
        this.assetId = assetId;
        this.version = version;
        this.projectName = projectName;
        this.url = url;
        this.digest = digest;
        this.vehicleModel = vehicleModel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThemeAsset)) return false;
        ThemeAsset that = (ThemeAsset) other;
        return assetId.equals(that.assetId) && version == that.version && projectName.equals(that.projectName)
                && ContentEquality.areEqual(url, that.url) && ContentEquality.areEqual(digest, that.digest)
                && ContentEquality.areEqual(vehicleModel, that.vehicleModel);
    }

    @Override
    public int hashCode() {
        int result = (assetId.hashCode() * 31 + Long.hashCode(version)) * 31 + projectName.hashCode();
        result = result * 31 + (url == null ? 0 : url.hashCode());
        result = result * 31 + (digest == null ? 0 : digest.hashCode());
        return result * 31 + (vehicleModel == null ? 0 : vehicleModel.hashCode());
    }

    /** The theme string that AirPlayMessages.parseDisplayInfo reads back. */
    @Override
    public String toString() {
        return assetId + ":" + version + ":" + projectName;
    }
}
