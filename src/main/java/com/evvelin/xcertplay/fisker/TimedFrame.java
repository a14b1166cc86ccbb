/*
 * Pairs a payload array, stored as given and not copied, with a primitive timestamp.
 */
package com.evvelin.xcertplay.fisker;

public final class TimedFrame {
    public final byte[] payload;

    public final long timestamp;

    public TimedFrame(byte[] payload, long timestamp) {
        this.payload = payload;
        this.timestamp = timestamp;
    }

}
