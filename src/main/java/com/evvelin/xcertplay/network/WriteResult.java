package com.evvelin.xcertplay.network;

/** Outcome of writing the car hotspot configuration. */
public enum WriteResult {
    WRITTEN,
    SKIPPED,
    OPEN_REJECTED,
    ADB_UNAVAILABLE,
    UNSUPPORTED_SDK,
    FAILED
}
