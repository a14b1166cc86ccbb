/*
 * Static table from ThemeMode ordinals to case numbers: DAY maps to 1, NIGHT to 2, and any other
 * constant stays 0.
 */
package com.evvelin.xcertplay;

public abstract class DayNightSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$DayNightPhase;

    static {
        int[] ordinals = new int[ThemeMode.values().length];
        try {
            ordinals[ThemeMode.DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ThemeMode.NIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$DayNightPhase = ordinals;
    }
}
