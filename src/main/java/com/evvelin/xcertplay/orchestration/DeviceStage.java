package com.evvelin.xcertplay.orchestration;

/** What the attached iPhone's USB side is doing: nothing, on the bootstrap interface, just re-enumerated, or carrying the session. */
public enum DeviceStage {
    DETACHED,
    BOOTSTRAP,
    REENUMERATED,
    RUNNING
}
