/*
 * Mutable rate state for one PlaybackSpeed, starting at rate 1.0 and smoothing factor 0.05;
 * lastUpdateMillis starts null.
 */
package com.evvelin.xcertplay.media;

public final class RateController {
    public final PlaybackSpeed speed;
    public double smoothingFactor;
    public double playbackRate;
    public Long lastUpdateMillis;

    public RateController(PlaybackSpeed speed) {
        this.speed = speed;
        this.smoothingFactor = 0.05;
        this.playbackRate = 1.0;
    }
}
