package com.evvelin.xcertplay;

import unnamed.ArrayQueue;

/**
 * Sliding window of timestamps: drops those older than 10 minutes and reports
 * whether at least 2 remain.
 */
public final class RateLimiter {

    public static final RateLimiter INSTANCE = new RateLimiter();

    private static final long WINDOW_MS = 10L * 60L * 1000L;
    private static final int MAX_REQUESTS = 2;

    public static final ArrayQueue timestamps = new ArrayQueue();

    /**
     * An entry exactly 600000 ms old is kept, because only a gap strictly greater is dropped.
     * Returns true when at least two remain.
     */
    public final synchronized boolean allowRequest(long nowMs) {
        while (!timestamps.isEmpty() && nowMs - ((Number) timestamps.first()).longValue() > WINDOW_MS) {
            timestamps.removeFirst();
        }
        return timestamps.getSize() >= MAX_REQUESTS;
    }

}
