package com.evvelin.xcertplay.media;

/** How fast the ambient lamp fades between levels and moves on to the next colour. */
public enum PlaybackSpeed {
    SLOW(4, 1200L),
    STANDARD(2, 600L),
    FAST(1, 250L);

    /** Counted samples per colour step. */
    public final int rotateEverySamples;
    /** The shortest time between two colour changes. */
    public final long minChangeMillis;

    PlaybackSpeed(int rotateEverySamples, long minChangeMillis) {
        this.rotateEverySamples = rotateEverySamples;
        this.minChangeMillis = minChangeMillis;
    }
}
