package com.evvelin.xcertplay.media;

/** A phone call the head unit shows, with its android.telecom call state. */
public final class CallSession {
    public volatile int state;
}
