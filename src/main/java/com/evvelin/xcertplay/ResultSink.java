package com.evvelin.xcertplay;

/** Receives a decoded image for the slot it was requested for. */
public interface ResultSink {
    void deliver(Object owner, int id, Object image);
}
