package com.evvelin.xcertplay.airplay;

import java.io.Closeable;
import java.net.DatagramSocket;
import java.util.concurrent.atomic.AtomicBoolean;

/** A UDP port a stream has opened; what arrives on it is drained until it is closed. */
public final class UdpSession implements Closeable {
    public final DatagramSocket socket;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public UdpSession(DatagramSocket socket) {
        this.socket = socket;
    }

    @Override
    public void close() {
        if (closed.compareAndSet(false, true)) {
            socket.close();
        }
    }
}
