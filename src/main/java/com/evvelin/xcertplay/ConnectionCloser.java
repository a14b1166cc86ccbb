package com.evvelin.xcertplay;

/**
 * Closes one network connection of a tracked peer when its entry is evicted.
 */
public interface ConnectionCloser {
    void close();
}
