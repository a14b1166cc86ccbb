package com.evvelin.xcertplay.transport;

/**
 * A position for the iPhone's location sentences. time is in epoch milliseconds; accuracy (m),
 * altitude (m), speed (m/s) and bearing (degrees) are null when unknown.
 */
public final class LocationFix {
    public final double latitude;
    public final double longitude;
    public final Long time;
    public final Float accuracy;
    public final Double altitude;
    public final Float speed;
    public final Float bearing;

    public LocationFix(double latitude, double longitude, Long time, Float accuracy, Double altitude, Float speed, Float bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
    }
}
