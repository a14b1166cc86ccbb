package com.evvelin.xcertplay.transport;

/** Outcome of granting USB access through the head unit's ADB. */
public enum GrantStatus {
    GRANTED,
    NOT_GRANTED,
    ADB_UNAVAILABLE,
    ERROR
}
