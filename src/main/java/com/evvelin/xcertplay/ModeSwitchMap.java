/*
 * Builds a lookup from CarState ordinals to the case numbers 1 to 3 so that a switch can branch on
 * them. Unlisted states map to 0, and a constant missing at run time is skipped by catching
 * NoSuchFieldError.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.media.CarState;

/** Switch table that maps {@link CarState} ordinals to case labels. */
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$ThemeSource;

    static {
        int[] table = new int[CarState.values().length];
        try {
            table[CarState.STEADY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[CarState.CAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[CarState.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$evvelin$xcertplay$media$ThemeSource = table;
    }
}
