package com.evvelin.xcertplay.orchestration;

/** Where a session controller is: waiting, finding the MFi chip, bringing up the wired iPhone, or running wireless. */
public enum ConnectionStage {
    IDLE,
    MFI,
    IPHONE,
    REENUMERATION,
    CONNECTING_CONTROL,
    RUNNING,
    WIRELESS,
    CLOSED
}
