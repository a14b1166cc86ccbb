package com.evvelin.xcertplay.orchestration;

/** Whether CarPlay starts by itself or only when the user asks. */
public enum StartMode {
    AUTOMATIC,
    MANUAL
}
