/*
 * Mutable state holding a fixed 120-slot long history with count and index fields, plus current
 * and target values in nanoseconds.
 */
package com.evvelin.xcertplay.media;

import unnamed.MathUtils;

public final class RateWindow {
    public int sampleCount;
    public int writeIndex;
    public int filledCount;
    public final long[] history = new long[120];
    public long currentNs;
    public long targetNs;

    /**
     * Both start at the same clamped value, so 10 ms becomes 30 ms.
     */
    public RateWindow(long initialNs) {
        // Clamped to 30 ms .. 200 ms.
        targetNs = currentNs = MathUtils.clamp(initialNs, 30000000L, 200000000L);
    }
}
