package com.evvelin.xcertplay.media;

/** How fast the ambient lamp fades between levels. */
public enum PlaybackSpeed {
    SLOW,
    STANDARD,
    FAST
}
