package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.adb.AdbCallbacks;

/** Pairs an ADB handle with a mutable connection flag. */
public final class AdbAccessState {
    public final AdbCallbacks adb;
    /**
     * Mutable so the owner can update it after construction; the adb handle stays fixed.
     */
    public boolean connected;

    public AdbAccessState(boolean connected, AdbCallbacks adb) {
        this.adb = adb;
        this.connected = connected;
    }
}
