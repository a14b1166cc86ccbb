package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.adb.AdbState;

/** Maps an ADB state to the scan-pause answer: 1 not approved, 2 off, 3 pairing only, 4 other. */
public final class WifiScanMappings {
    public static final int[] ADB_STATE = new int[AdbState.values().length];

    static {
        ADB_STATE[AdbState.READY.ordinal()] = 4;
        ADB_STATE[AdbState.NOT_APPROVED.ordinal()] = 1;
        ADB_STATE[AdbState.UNREACHABLE.ordinal()] = 2;
        ADB_STATE[AdbState.ADB_OFF.ordinal()] = 2;
        ADB_STATE[AdbState.UNSUPPORTED.ordinal()] = 3;
        ADB_STATE[AdbState.PAIRING_ONLY.ordinal()] = 3;
    }
}
