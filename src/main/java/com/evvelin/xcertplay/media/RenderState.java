package com.evvelin.xcertplay.media;

/** What a decoder does with a surface it was asked to let go of. */
public enum RenderState {
    RENDERING,
    NOT_RENDERING,
    PARKED,
    RELEASED
}
