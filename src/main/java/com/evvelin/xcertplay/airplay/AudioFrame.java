package com.evvelin.xcertplay.airplay;

/**
 * A received audio frame: sequence number, RTP timestamp and payload bytes.
 */
public final class AudioFrame {

    public final int sequence;
    public final long timestamp;
    public final byte[] payload;

    public AudioFrame(int sequence, long timestamp, byte[] payload) {
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
