package com.evvelin.xcertplay.orchestration;

/**
 * Whether a transport runs over a cable or wirelessly.
 */
public enum TransportKind {
    WIRED,
    WIRELESS;

}
