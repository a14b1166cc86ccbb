package com.evvelin.xcertplay.fisker;

/** First sighting of an id outside the usual set: time after our own frame, its payload, and how often it came. */
public final class UnusualIdStats {
    public final long firstOffsetMs;
    public final String firstPayload;
    public int count = 1;

    public UnusualIdStats(long firstOffsetMs, String firstPayload) {
        this.firstOffsetMs = firstOffsetMs;
        this.firstPayload = firstPayload;
    }
}
