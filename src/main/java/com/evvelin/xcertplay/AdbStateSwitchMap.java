/*
 * Maps each AdbState ordinal to a case number from 1 to 4 so that a switch can look the state up
 * by index; any other ordinal stays 0.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.adb.AdbState;

public abstract class AdbStateSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$adb$AdbState;

    static {
        int[] map = new int[AdbState.values().length];
        // Each assignment sits in its own try, so a constant missing at run time skips only its
        // own slot.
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
