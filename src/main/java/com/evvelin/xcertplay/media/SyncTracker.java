package com.evvelin.xcertplay.media;

import java.util.concurrent.LinkedBlockingQueue;

import unnamed.UnaryFunction;

public final class SyncTracker {

    public long overSince = 0L;
    public boolean draining = false;
    public final int rate;

    public SyncTracker(int rate) {
        this.rate = rate;
    }

    /**
     * Unsigned 32-bit distance from the oldest queued item's timestamp to [head];
     * 0 when the window is disabled, the queue is empty or the distance exceeds rate * 16.
     */
    public final long queuedUnits(LinkedBlockingQueue queue, int head, UnaryFunction selector) {
        if (rate > 0) {
            Object newest = queue.peek();
            if (newest != null) {
                // Example: head 5 and oldest timestamp 0xFFFFFFFE give 7 across the wrap. An
                // oldest stamp just ahead of head gives nearly 2^32, which exceeds the window and
                // so yields 0.
                long delay = 0xffffffffL & (long) head - ((Number) selector.map(newest)).intValue();
                if (delay <= rate * 16L) {
                    return delay;
                }
            }
        }
        return 0L;
    }
}
