/*
 * Mutable per-channel state. Its level starts from the static defaultLevel as read at
 * construction, and its rank starts equal to the channel.
 */
package com.evvelin.xcertplay.media;

public final class StreamState {
    /**
     * Volatile, so a value set on one thread is seen by instances built on another. Changing it
     * later does not touch existing instances.
     */
    public static volatile double defaultLevel;
    public Double peak;
    public long lastSent;
    public long lastSeen;
    public Long lastSample;
    public boolean active;
    public final int channel;
    public long startTime;
    public double level;
    public TimedValue reading;
    public int rank;

    public StreamState(int channel, long startTime) {
        double defaultLevel = StreamState.defaultLevel;
        this.channel = channel;
        this.startTime = startTime;
        level = defaultLevel;
        // Since bit 0 of 3 is set, reading starts with both its timestamp and its value null.
        reading = new TimedValue(3, null);
        rank = channel;
    }
}
