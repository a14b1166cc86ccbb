package com.evvelin.xcertplay.transport;

/** An NMEA coordinate: ddmm.mmmm (or dddmm.mmmm) and its hemisphere letter. */
public final class Coordinate {
    public final String value;
    public final String hemisphere;

    public Coordinate(String value, String hemisphere) {
        this.value = value;
        this.hemisphere = hemisphere;
    }
}
