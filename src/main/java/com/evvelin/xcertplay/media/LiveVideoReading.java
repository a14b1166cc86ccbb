/*
 * Immutable trio of shown and received frame rates and a decode time in milliseconds, with value
 * equality, hash and text over all three.
 */
package com.evvelin.xcertplay.media;

import unnamed.LogFormat;

/**
 * Frame rates and decode time of the live video stream.
 */
public final class LiveVideoReading {
    public final int shownFps;
    public final int receivedFps;
    public final int decodeMillis;

    public LiveVideoReading(int shownFps, int receivedFps, int decodeMillis) {
        this.shownFps = shownFps;
        this.receivedFps = receivedFps;
        this.decodeMillis = decodeMillis;
    }

    /**
     * Integer.hashCode returns the value itself, so the first term is shownFps times 31. For
     * example, 30 gives 930 before receivedFps is mixed in and decodeMillis is added.
     */
    public final int hashCode() {
        int n = Integer.hashCode(this.shownFps) * 31;
        n = LogFormat.mixInt(this.receivedFps, n, 31);
        return Integer.hashCode(this.decodeMillis) + n;
    }

    /**
     * The labels and the closing parenthesis come from the literals here, in the order shownFps,
     * receivedFps, decodeMillis.
     */
    public final String toString() {
        return LogFormat.finish(LogFormat.startIntPair("LiveVideoReading(shownFps=", this.shownFps, ", receivedFps=", this.receivedFps, ", decodeMillis="), this.decodeMillis, ")");
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof LiveVideoReading)) {
                return false;
            }
            LiveVideoReading liveVideoReading = (LiveVideoReading)object;
            if (this.shownFps != liveVideoReading.shownFps) {
                return false;
            }
            if (this.receivedFps != liveVideoReading.receivedFps) {
                return false;
            }
            if (this.decodeMillis != liveVideoReading.decodeMillis) {
                return false;
            }
        }
        return true;
    }
}
