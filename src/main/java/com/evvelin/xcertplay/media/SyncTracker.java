package com.evvelin.xcertplay.media;

import java.util.concurrent.LinkedBlockingQueue;

import unnamed.UnaryFunction;

public final class SyncTracker {

    public long lastDelay = 0L;
    public boolean locked = false;
    public final int windowSize;

    public SyncTracker(int windowSize) {
        this.windowSize = windowSize;
    }

    /**
     * Unsigned 32-bit distance from the oldest queued item's timestamp to [head];
     * 0 when the window is disabled, the queue is empty or the distance exceeds windowSize * 16.
     */
    public final long computeDelay(LinkedBlockingQueue queue, int head, UnaryFunction selector) {
        if (windowSize > 0) {
            Object newest = queue.peek();
            if (newest != null) {
                // Example: head 5 and oldest timestamp 0xFFFFFFFE give 7 across the wrap. An
                // oldest stamp just ahead of head gives nearly 2^32, which exceeds the window and
                // so yields 0.
                long delay = 0xffffffffL & (long) head - ((Number) selector.map(newest)).intValue();
                if (delay <= windowSize * 16L) {
                    return delay;
                }
            }
        }
        return 0L;
    }
}
