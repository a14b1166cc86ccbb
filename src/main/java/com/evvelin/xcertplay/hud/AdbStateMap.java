/*
 * Translates each AdbState constant's ordinal into a fixed case number from 1 to 4. Switch
 * statements elsewhere can then branch on stable numbers instead of on the enum's declaration
 * order.
 */
package com.evvelin.xcertplay.hud;

import com.evvelin.xcertplay.adb.AdbState;

public abstract class AdbStateMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$adb$AdbState;

    static {
        // The array is sized to the enum's current constant count, and any constant not listed
        // keeps 0. If a listed constant is missing at run time, NoSuchFieldError is swallowed so
        // that the remaining constants still map.
        int[] map = new int[AdbState.values().length];
        try {
            map[AdbState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[AdbState.NOT_APPROVED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[AdbState.UNREACHABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[AdbState.UNSUPPORTED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$adb$AdbState = map;
    }
}
