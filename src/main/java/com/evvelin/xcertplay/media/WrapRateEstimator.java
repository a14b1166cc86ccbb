package com.evvelin.xcertplay.media;

/**
 * Tracks 32-bit RTP timestamps across wrap-around: each call adds the
 * unsigned delta from the previous timestamp to a running total, so the
 * total keeps growing even when the raw timestamp wraps.
 */
public final class WrapRateEstimator {
    public final int rate;
    public long base;
    public long last;
    public long total;
    private boolean started;

    public WrapRateEstimator(int rate) {
        this.rate = rate;
    }

    /**
     * Record [rtpTimestamp] and return [base] minus the accumulated ticks
     * scaled by [rate], clamped at zero.
     */
    public long estimateRemaining(int rtpTimestamp) {
        // The mask drops sign extension, so negative ints read as unsigned timestamps.
        long rtp = rtpTimestamp & 0xffff_ffffL;
        // A wrapped step stays positive: last 0xFFFFFFF0 and rtp 0x10 give delta 0x20.
        long delta = started ? (rtp - last) & 0xffff_ffffL : 0L;
        started = true;
        total += delta;
        last = rtp;
        long remainingTicks = base - total * rate;
        return remainingTicks < 0L ? 0L : remainingTicks;
    }
}
