package com.evvelin.xcertplay.hud;

import unnamed.UnaryFunction;

/** One output line of the throttled sender: each value sent is handed to sink. */
public final class Channel {
    public final UnaryFunction sink;

    public Channel(UnaryFunction sink) {
        this.sink = sink;
    }

    public final void send(Object value) {
        sink.invoke(value);
    }
}
