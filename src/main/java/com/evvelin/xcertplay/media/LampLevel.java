package com.evvelin.xcertplay.media;

/** The brightness rule of one lamp frame; MediaLampSync switches on the declaration order. */
public enum LampLevel {
    RESTORE_OEM,
    LOWEST,
    STATIC,
    FOLLOW_PLAYBACK
}
