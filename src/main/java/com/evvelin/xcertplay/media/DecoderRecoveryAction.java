package com.evvelin.xcertplay.media;

/**
 * Recovery step after a decoder failure.
 */
public enum DecoderRecoveryAction {
    /** Retry with a fresh codec instance. */
    FRESH_CODEC,
    /** Send the stream to the software decoder. */
    SOFTWARE,
    /** Stop trying to recover. */
    GIVE_UP
}
