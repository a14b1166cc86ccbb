package com.evvelin.xcertplay.fisker;

/**
 * A byte payload paired with a timestamp.
 */
public final class TimedPayload {
    public final byte[] payload;
    public final long timestamp;

    /**
     * The array is stored as given, not copied. Later changes to it show through here.
     */
    public TimedPayload(byte[] payload, long timestamp) {
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
