/*
 * Maps Bus ordinals to switch case numbers: 1 for IBUS1, 2 for IBUS2, and 0 for any other entry.
 * Catching NoSuchFieldError leaves the slot of a missing constant at 0.
 */
package com.evvelin.xcertplay.fisker;

public abstract class IbusSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$fisker$Bus;

    static {
        int[] map = new int[Bus.values().length];
        try {
            map[Bus.IBUS1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Bus.IBUS2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$fisker$Bus = map;
    }
}
