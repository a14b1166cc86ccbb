package com.evvelin.xcertplay.media;

/** The session generation a delayed startup check was made for; a newer generation supersedes it. */
public final class StabilityTracker {
    public final int count;

    public StabilityTracker(int count) {
        this.count = count;
    }
}
