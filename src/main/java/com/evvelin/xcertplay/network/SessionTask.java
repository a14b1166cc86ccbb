/*
 * Runs one of two actions against a PlaybackSession, chosen by the kind number given at
 * construction.
 */
package com.evvelin.xcertplay.network;

import unnamed.Task;
import unnamed.c53;

public final class SessionTask implements Task {
    public final PlaybackSession session;
    public final int kind;

    public SessionTask(PlaybackSession session, int i) {
        this.kind = i;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        PlaybackSession playbackSession = this.session;
        switch (i) {
            case 0:
                // Kind 0 reports, as a Boolean, whether the session's controller has an active
                // connection.
                return Boolean.valueOf(playbackSession.controller.activeConnection != null);
            default:
                // Any other kind starts wired announcing when a responder exists, and otherwise
                // does nothing.
                WiredBonjourResponder wiredBonjourResponder = playbackSession.wiredResponder;
                if (wiredBonjourResponder != null) {
                    wiredBonjourResponder.startAnnouncing();
                    break;
                }
                break;
        }
        return c53.a;
    }
}
