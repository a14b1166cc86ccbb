/*
 * Builds a table from Bus ordinal to a switch case number: IBUS1 gets 1 and IBUS2 gets 2, and
 * every other ordinal stays 0.
 */
package com.evvelin.xcertplay.fisker;

public abstract class BusOrdinalMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$fisker$Bus;

    static {
        int[] iArr = new int[Bus.values().length];
        // Each entry has its own try, so a constant missing at run time leaves its slot at 0 and
        // class initialization still completes.
        try {
            iArr[Bus.IBUS1.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Bus.IBUS2.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$evvelin$xcertplay$fisker$Bus = iArr;
    }
}
