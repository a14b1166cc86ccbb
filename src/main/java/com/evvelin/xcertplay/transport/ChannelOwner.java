package com.evvelin.xcertplay.transport;

/** What a wrapped channel closes along with itself. */
public interface ChannelOwner extends java.io.Closeable {
    @Override
    void close();
}
