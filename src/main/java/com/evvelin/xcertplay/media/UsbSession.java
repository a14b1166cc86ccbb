package com.evvelin.xcertplay.media;

import unnamed.UnaryFunction;

/** A wired session's log, which also goes to logcat. */
public final class UsbSession {
    public final UnaryFunction logger;

    public UsbSession(UnaryFunction logger) {
        this.logger = logger;
    }
}
