package com.evvelin.xcertplay.transport;

/** A source of wheel-speed samples for the $PASCD sentences sent with the location. */
public interface SpeedSource {
    void start();

    void stop();

    /** The samples gathered since the last call with the current gear, or null when there are none. */
    SpeedBatch drain();

    /** A short description of the source's reads for the log, or null. */
    default String status() {
        return null;
    }
}
