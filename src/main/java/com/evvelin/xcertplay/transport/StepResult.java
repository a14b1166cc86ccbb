package com.evvelin.xcertplay.transport;

/** Outcome of one poll of a wired start step. */
public enum StepResult {
    DONE,
    PENDING
}
