package com.evvelin.xcertplay.media;

/**
 * Timestamp and value are fixed at construction; only current changes, and it starts at 0.0.
 */
public final class TimedValue {
    public double current;
    public final Long timestamp;
    public final Double value;

    /** Bit 0 of {@code defaults} drops the given timestamp; the value always starts as null. */
    public TimedValue(int defaults, Long timestamp) {
        this((defaults & 1) != 0 ? null : timestamp, null);
    }

    public TimedValue(Long timestamp, Double value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
