package com.evvelin.xcertplay.orchestration;

/** Is told when the media keys controller's now-playing state changes. */
public interface PlaybackObserver {
}
