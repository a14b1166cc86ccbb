package com.evvelin.xcertplay.orchestration;

/** How one wait on a link ended. */
public enum WaitOutcome {
    COMPLETED,
    TIMED_OUT,
    ENDED,
    FAILED
}
