package com.evvelin.xcertplay.network;

/** Why the car hotspot configuration could not be read or used. */
public enum HotspotStatus {
    READY,
    PERMISSION_REQUIRED,
    UNSUPPORTED,
    TIMED_OUT,
    UNSUPPORTED_SDK,
    UNAVAILABLE,
    ADB_UNAVAILABLE
}
