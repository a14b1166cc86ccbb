package com.evvelin.xcertplay.update;

/**
 * Outcome of an update check; the pending worker turns each into a work result.
 */
public enum SendStatus {
    DONE,
    AGAIN,
    BUSY
}
