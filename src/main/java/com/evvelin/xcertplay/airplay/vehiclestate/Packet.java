package com.evvelin.xcertplay.airplay.vehiclestate;

/** A payload with its priority and a timestamp. */
public final class Packet {
    public final Priority header;
    public final byte[] payload;
    public final long timestamp;
    /** The priority under the name the session reads it by. */
    public final Priority lane;

    public Packet(Priority header, byte[] payload, long timestamp) {
        // Only the priority is checked for null; the payload is stored as given.
        if (header == null) throw new NullPointerException();
        this.header = header; this.payload = payload; this.timestamp = timestamp;
        this.lane = header;
    }
}
