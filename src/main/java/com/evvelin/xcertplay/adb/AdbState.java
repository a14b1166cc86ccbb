package com.evvelin.xcertplay.adb;

/**
 * What a connect to the head unit's adbd found: READY, NOT_APPROVED (the app's key refused or not
 * accepted in time), UNREACHABLE (nothing answers on the port) or UNSUPPORTED (adbd only offers TLS
 * pairing). The settings' state table also names ADB_OFF and PAIRING_ONLY.
 */
public enum AdbState {
    READY,
    NOT_APPROVED,
    UNREACHABLE,
    UNSUPPORTED,
    ADB_OFF,
    PAIRING_ONLY
}
