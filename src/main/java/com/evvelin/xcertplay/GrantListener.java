package com.evvelin.xcertplay;

import com.evvelin.xcertplay.adb.AdbState;

/**
 * Hears how a permission grant over ADB ended: whether every checked permission is now granted,
 * and the ADB state reached.
 */
public interface GrantListener {
    void onGrantResult(boolean grantedAll, AdbState state);
}
