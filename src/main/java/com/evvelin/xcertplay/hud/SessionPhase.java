package com.evvelin.xcertplay.hud;

public enum SessionPhase {
    IDLE,
    STARTING,
    ACTIVE,
    FAILED
}
