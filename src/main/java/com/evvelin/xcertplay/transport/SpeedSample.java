package com.evvelin.xcertplay.transport;

/** One wheel-speed reading: when (elapsed-realtime milliseconds) and how fast (m/s). */
public final class SpeedSample {
    public final long timestampMillis;
    public final double speed;

    public SpeedSample(long timestampMillis, double speed) {
        this.timestampMillis = timestampMillis;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "SpeedSample(timestampMillis=" + timestampMillis + ", speed=" + speed + ")";
    }
}
