package com.evvelin.xcertplay.media;

import unnamed.Task;

/** A communication-audio change made for a call, with what undoes it. */
public final class AudioModeState {
    public final Task restoreAction;

    public AudioModeState(Task restoreAction) {
        this.restoreAction = restoreAction;
    }
}
