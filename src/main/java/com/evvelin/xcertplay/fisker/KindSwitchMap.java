/*
 * Lookup from a DataKind ordinal to case 1 for CODECS and 2 for MEDIA, for switches over DataKind;
 * slots not set stay 0.
 */
package com.evvelin.xcertplay.fisker;

public abstract class KindSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$fisker$DataKind;

    static {
        int[] kinds = new int[DataKind.values().length];
        // Catching NoSuchFieldError lets the table build even if a constant is missing at run
        // time, leaving its slot at 0.
        try {
            kinds[DataKind.CODECS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            kinds[DataKind.MEDIA.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$evvelin$xcertplay$fisker$DataKind = kinds;
    }
}
