package com.evvelin.xcertplay.orchestration;

/** Outcome of an album artwork recovery request. */
public enum SendResult {
    SENT,
    FAILED,
    CANCELLED,
    CLOSED,
    INACTIVE_SESSION,
    CHANNEL_UNAVAILABLE
}
