package com.evvelin.xcertplay.transport;

import java.io.IOException;

/**
 * A byte pipe to the iPhone. receive returns null when nothing arrived within the timeout and an
 * empty array once the channel has ended.
 */
public interface PacketChannel {
    byte[] receive(int maxBytes, long timeoutMs) throws IOException;

    void send(byte[] bytes) throws IOException;

    void close() throws IOException;
}
