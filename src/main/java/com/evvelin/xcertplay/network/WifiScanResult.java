package com.evvelin.xcertplay.network;

import unnamed.EnumList;

/**
 * Outcome of pausing or restoring Wi-Fi scans through the shell helper. reason is the text a pause
 * report carries; revertJournal tells whether a journal written for the attempt is taken back.
 */
public enum WifiScanResult {
    DONE("paused", false),
    ALREADY_OFF("already-off", false),
    UNSUPPORTED("unsupported", true),
    FAILED("failed", true),
    ADB_NOT_APPROVED("adb-not-approved", true),
    ADB_OFF("adb-off", true),
    ADB_PAIRING_ONLY("adb-pairing-only", true),
    UNKNOWN("unknown", false);

    public static final EnumList entries = new EnumList(values());
    public final String reason;
    public final boolean revertJournal;

    WifiScanResult(String reason, boolean revertJournal) {
        this.reason = reason;
        this.revertJournal = revertJournal;
    }
}
