package com.evvelin.xcertplay.orchestration;

import java.io.Closeable;
import java.io.IOException;

/** The thread running the wired iAP2 control and the channel it reads; close ends both. */
public final class ControlLink implements Closeable {
    public final Thread thread;
    public final Closeable channel;

    public ControlLink(Thread thread, Closeable channel) {
        this.thread = thread;
        this.channel = channel;
    }

    @Override
    public final void close() {
        try {
            channel.close();
        } catch (IOException ignored) {
        }
        thread.interrupt();
    }
}
