/*
 * Holds a buffer size in frames and the state of a fast and a slow running average. The
 * constructor computes only the two coefficients.
 */
package com.evvelin.xcertplay.media;

public final class LatencySmoother {
    public final int bufferSizeInFrames;
    public final double fastCoefficient;
    public final double slowCoefficient;
    public double fastAverage;
    public double slowAverage;

    public LatencySmoother(int sampleRate, int bufferSizeInFrames) {
        this.bufferSizeInFrames = bufferSizeInFrames;
        // one-pole coefficients: 1 - exp(-2*pi*cutoff / sampleRate) for 180 Hz and 40 Hz
        this.fastCoefficient = 1.0 - Math.exp(-1130.9733552923256 / (sampleRate < 1 ? 1 : sampleRate));
        this.slowCoefficient = 1.0 - Math.exp(-251.32741228718345 / (sampleRate < 1 ? 1 : sampleRate));
    }
}
