package com.evvelin.xcertplay;

/** Takes each line of output as it comes. */
public interface ValueSink {
    void accept(String line);
}
