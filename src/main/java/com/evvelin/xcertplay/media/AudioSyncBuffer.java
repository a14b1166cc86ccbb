/*
 * Fills output blocks from a ring buffer of 16-bit samples at positions derived from the caller's
 * nanosecond time. The clock-derived block start passes through updatePlayoutPosition, which
 * smooths it with a ten-entry deviation history. Until playoutAnchor is set, every block is
 * silence.
 */
package com.evvelin.xcertplay.media;

import java.util.Arrays;

public final class AudioSyncBuffer {
    public final int sampleRate;
    public final short[] ringBuffer;
    public long startTimeNanos;
    public long writtenSamples;
    public long playoutAnchor = Long.MIN_VALUE;
    public long expectedPosition = Long.MIN_VALUE;
    public boolean driftCorrected;

    public final long[] intervalHistory;
    public int historyIndex;
    public int historyCount;

    public AudioSyncBuffer(int sampleRate) {
        this.sampleRate = sampleRate;
        // Capacity is two seconds of samples, for example 96,000 shorts at 48,000 Hz.
        int bufferSize = (sampleRate * 2000) / 1000;
        this.ringBuffer = new short[bufferSize];
        this.intervalHistory = new long[10];
    }

    public final synchronized void readSamples(short[] target, long currentNanos) {
        long anchor = this.playoutAnchor;
        if (anchor == Long.MIN_VALUE) {
            this.expectedPosition = Long.MIN_VALUE;
            Arrays.fill(target, (short) 0);
            return;
        }

        // Floors the samples elapsed since startTimeNanos; subtracting the block length makes the
        // block end at the current time. Example: at 48,000 Hz with 0.5 s elapsed, an anchor of
        // 1000 and 480 samples, the offset is 24,000 and frameIndex is 24,520.
        long timeOffset = Math.floorDiv((currentNanos - this.startTimeNanos) * (long) sampleRate, 1_000_000_000L);
        long frameIndex = anchor + timeOffset - target.length;
        
        long currentPosition = updatePlayoutPosition(frameIndex);
        // Predicts the next block's start, so calls spaced exactly one block apart give zero
        // deviation.
        this.expectedPosition = currentPosition + target.length;

        // Calculate the valid window of samples we actually have in the ring buffer
        long capacity = ringBuffer.length;
        long minValidSample = Math.max(0L, writtenSamples - capacity);

        for (int i = 0; i < target.length; i++) {
            long sampleIndex = currentPosition + i;
            short value = 0;
            
            // Indices older than the last capacity writes, not yet written, or negative read as
            // zero; this also keeps the modulo non-negative.
            if (sampleIndex >= minValidSample && sampleIndex < writtenSamples) {
                value = ringBuffer[(int) (sampleIndex % capacity)];
            }
            target[i] = value;
        }
    }

    /**
     * readSamples calls this while holding the object lock. Nothing is adjusted until ten
     * deviations have been gathered since the last reset, by which point all ten slots hold new
     * values.
     */
    public final long updatePlayoutPosition(long frameIndex) {
        if (expectedPosition == Long.MIN_VALUE) {
            // First run
            expectedPosition = frameIndex;
            driftCorrected = false;
            historyCount = 0;
            return frameIndex;
        }

        // Add current deviation to history
        long deviation = frameIndex - expectedPosition;
        intervalHistory[historyIndex] = deviation;
        historyIndex = (historyIndex + 1) % intervalHistory.length;
        if (historyCount < intervalHistory.length) historyCount++;

        // Only act on full history
        if (historyCount == intervalHistory.length) {
            long totalDeviation = 0;
            for (long d : intervalHistory) {
                totalDeviation += d;
            }
            long averageDeviation = totalDeviation / intervalHistory.length;

            // 1. Massive skip detection
            if (Math.abs(averageDeviation) > (sampleRate * 20) / 1000) {
                expectedPosition = frameIndex;
                driftCorrected = false;
                historyCount = 0; // Reset history
            } 
            // 2. Initial lock-in
            else if (!driftCorrected) {
                expectedPosition += averageDeviation;
                driftCorrected = true;
                historyCount = 0;
            } 
            // 3. Ongoing micro-drift
            else {
                // Once locked, an average beyond 5 ms (240 samples at 48,000 Hz) moves the
                // estimate one sample per call. History isn't cleared here, so the rolling average
                // keeps steering.
                if (Math.abs(averageDeviation) > (sampleRate * 5) / 1000) {
                    expectedPosition += Long.signum(averageDeviation);
                }
            }
        }
        return expectedPosition;
    }
}
