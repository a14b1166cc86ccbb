package com.evvelin.xcertplay;

/** Whether the head unit took the screen away from CarPlay, or the picture stalled. */
public enum TakeState {
    NONE,
    UNTAKE,
    STALLED
}
