package com.evvelin.xcertplay;

/** Where a CarPlay session's output goes; closed when the host that wanted it is gone. */
public interface SessionSink {
    void close();
}
