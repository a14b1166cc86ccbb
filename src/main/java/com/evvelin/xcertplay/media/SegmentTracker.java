/*
 * advance takes a 32-bit position token, unwraps it against the previous one, and drains queued
 * segments that have ended. It folds their peaks into peakRms, peakBassRms and bandPeaks, and
 * nothing in this class lowers those peaks. Segments are added to pending from outside and must be
 * queued in order of end, because draining stops at the first head that has not ended.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

import unnamed.ArrayQueue;

/**
 * Tracks the playback position against queued [Segment]s and accumulates the peaks
 * of segments that have already been played.
 */
public final class SegmentTracker {

    public double peakRms = 0.0;

    public double peakBassRms = 0.0;

    public long lastPosition = 0L;

    public long wrapOffset = 0L;

    public final ArrayQueue pending = new ArrayQueue();

    public int[] bandPeaks = null;

    /**
     * Takes the element-wise maximum, trimmed to the shorter length: [3, 9, 1] and [5, 2] give [5,
     * 9]. A null aggregate yields a copy of bands.
     */
    public static int[] mergeBandPeaks(int[] aggregate, int[] bands) {
        if (aggregate == null) return bands != null ? Arrays.copyOf(bands, bands.length) : null;
        if (bands == null) return aggregate;
        int shared = Math.min(aggregate.length, bands.length);
        int[] merged = new int[shared];
        for (int index = 0; index < shared; index++) merged[index] = Math.max(aggregate[index], bands[index]);
        return merged;
    }

    public final synchronized double advance(int token, boolean song) {
        long now = (long) token & 0xffff_ffffL;
        // Token 回绕：直接相减会变成负数，从而把后续所有 Segment 全判成"未到"
        // 把新 token 重映射到 [wrapOffset, wrapOffset+4G-1] 单调区间
        if (now < lastPosition && (lastPosition - now) > 0x8000_0000L) {
            wrapOffset += 0x1_0000_0000L;
        }
        lastPosition = now;
        long effective = wrapOffset + now;
        // 消费掉已经播完的段，并把它们的峰值合并到累计显示值
        while (true) {
            Segment head = (Segment) pending.peek();
            if (head == null || head.end > effective) break;
            Segment finished = (Segment) pending.removeFirst();
            peakRms = Math.max(peakRms, finished.rms);
            peakBassRms = Math.max(peakBassRms, finished.bassRms);
            if (finished.bands != null) bandPeaks = mergeBandPeaks(bandPeaks, finished.bands);
        }
        Segment current = (Segment) pending.peek();
        // The head's rms is returned only for a song whose position has reached its start; a head
        // spanning 1000..2000 at effective position 900 returns 0.0.
        return !song || current == null || effective < current.start ? 0.0 : current.rms;
    }
}
