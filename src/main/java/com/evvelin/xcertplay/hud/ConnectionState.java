package com.evvelin.xcertplay.hud;

/** State of the link to an app_process helper. */
public enum ConnectionState {
    IDLE,
    CONNECTING,
    READY,
    FAILED,
    CLOSED
}
