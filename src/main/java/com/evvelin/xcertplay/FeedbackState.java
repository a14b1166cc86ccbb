package com.evvelin.xcertplay;

/**
 * Where the last feedback report of the settings screen stands.
 */
public enum FeedbackState {
    SENDING,
    SENT,
    QUEUED,
    FAILED;
}
