/*
 * Mutable timestamp bookkeeping with a queue window; lastPts starts at Long.MIN_VALUE while the
 * other numbers start at zero.
 */
package com.evvelin.xcertplay.media;

import unnamed.ArrayQueue;

public final class TimestampTracker {
    public long lastPts;
    public long lastTimestamp;
    public long baseTimestamp;
    public int count;
    public final ArrayQueue window;

    public TimestampTracker() {
        this.window = new ArrayQueue();
        this.lastPts = Long.MIN_VALUE;
    }
}
