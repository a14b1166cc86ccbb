/*
 * Holds the three availability groups a CarPlay availability payload can carry: wired, wireless
 * and theme assets. Each is null when its group was absent. Equality and hashing are null-aware
 * over all three.
 */
package com.evvelin.xcertplay.iap2.message;

import unnamed.ContentEquality;

public final class CarPlayAvailability {
    public final AvailabilityState wired;
    public final AvailabilityState wireless;
    /**
     * When built by CarPlayMessages.parse, this state's identifier is always null, because no
     * identifier is read for theme assets.
     */
    public final AvailabilityState themeAssets;

    public CarPlayAvailability(AvailabilityState wired, AvailabilityState wireless, AvailabilityState themeAssets) {
        this.wired = wired;
        this.wireless = wireless;
        this.themeAssets = themeAssets;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CarPlayAvailability)) return false;
        CarPlayAvailability that = (CarPlayAvailability) other;
        if (!ContentEquality.areEqual(wired, that.wired)) return false;
        if (!ContentEquality.areEqual(wireless, that.wireless)) return false;
        if (!ContentEquality.areEqual(themeAssets, that.themeAssets)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = 31 * h + (wired != null ? wired.hashCode() : 0);
        h = 31 * h + (wireless != null ? wireless.hashCode() : 0);
        // An instance with all three groups null hashes to 0.
        h = 31 * h + (themeAssets != null ? themeAssets.hashCode() : 0);
        return h;
    }

    @Override
    public String toString() {
        return "Iap2CarPlayAvailability(wired=" + wired + ", wireless=" + wireless
                + ", themeAssets=" + themeAssets + ")";
    }
}
