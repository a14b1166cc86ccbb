package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.UnaryFunction;

/**
 * The IP side of a wired session: the controller whose AirPlay session it carries, the processor
 * that sends an Ethernet frame over the NCM link, and the mDNS responder announcing AirPlay on it.
 */
public final class PlaybackSession {
    public final SessionController controller;
    public final UnaryFunction processor;
    public volatile WiredBonjourResponder wiredResponder;

    public PlaybackSession(SessionController controller, UnaryFunction processor) {
        this.controller = controller;
        this.processor = processor;
    }
}
