package com.evvelin.xcertplay.network;

import unnamed.EnumList;

/** Status of a hotspot join check, apply or restore; the shell helper prints it by name. */
public enum JoinStatus {
    READY,
    APPLIED,
    RESTORED,
    ALREADY_PRESENT,
    DRIFT,
    HOTSPOT_ON,
    UNKNOWN_STATE,
    FAILED_ROLLED_BACK,
    FIRMWARE_CHANGED,
    UNSUPPORTED,
    BUSY,
    CANCELLED,
    NOT_APPROVED,
    PAIRING_ONLY,
    ADB_OFF,
    UNKNOWN;

    public static final EnumList entries = new EnumList(values());
}
