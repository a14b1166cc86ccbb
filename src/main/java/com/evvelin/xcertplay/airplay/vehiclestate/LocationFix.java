/*
 * Holds one position reading with its source and a millisecond timestamp. toString shows the
 * timestamp in whole seconds, truncated, so 2500 prints as "2 s".
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public final class LocationFix {

    public final double latitude;

    public final double longitude;

    public final String source;

    public final long timestampMillis;

    public LocationFix(double latitude, double longitude, String source, long timestampMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.source = source;
        this.timestampMillis = timestampMillis;
    }

    @Override
    public String toString() {
        long seconds = this.timestampMillis / 1000L;
        return this.source + " fix, " + seconds + " s old";
    }
}
