/*
 * Static table from ThemeMode2 ordinals to case numbers: DEFAULT maps to 1, LIGHT to 2, DARK to 3,
 * and any other constant stays 0.
 */
package com.evvelin.xcertplay;

public abstract class ThemeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ThemeMode2;

    static {
        int[] ordinals = new int[ThemeMode2.values().length];
        try {
            ordinals[ThemeMode2.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ThemeMode2.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ThemeMode2.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$ThemeMode2 = ordinals;
    }
}
