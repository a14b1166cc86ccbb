package com.evvelin.xcertplay;

import com.evvelin.xcertplay.media.ThemeSource;

/** Switch table that maps {@link ThemeSource} ordinals to case labels. */
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$ThemeSource;

    static {
        int[] table = new int[ThemeSource.values().length];
        // A ThemeSource lacking one of these constants raises NoSuchFieldError, which is
        // swallowed. That slot stays 0 and matches no case label.
        try {
            table[ThemeSource.STEADY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[ThemeSource.CAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[ThemeSource.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evvelin$xcertplay$media$ThemeSource = table;
    }
}
