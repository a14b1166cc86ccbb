package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.adb.AdbState;

/**
 * The car hotspot configuration as read: the saved credentials, or the status telling why there
 * are none and, when ADB was the obstacle, its state. defaults is the Kotlin default-argument mask
 * of the callers; every omitted argument is null.
 */
public final class HotspotResult {
    public final CarHotspotSavedCredentials credentials;
    public final HotspotStatus status;
    public final AdbState adbState;

    public HotspotResult(CarHotspotSavedCredentials credentials, HotspotStatus status, AdbState adbState, int defaults) {
        this.credentials = credentials;
        this.status = status;
        this.adbState = adbState;
    }

    @Override
    public String toString() {
        return "HotspotResult(credentials=" + credentials + ", status=" + status + ", adbState=" + adbState + ")";
    }
}
