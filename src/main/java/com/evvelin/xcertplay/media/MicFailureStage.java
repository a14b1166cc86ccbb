package com.evvelin.xcertplay.media;

/** Where a microphone failed, as the failure log line names it. */
public enum MicFailureStage {
    START,
    ROUTE,
    RECORD,
    ENCODE
}
