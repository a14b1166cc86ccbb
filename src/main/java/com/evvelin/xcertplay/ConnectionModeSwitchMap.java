/*
 * Maps each ConnectionMode ordinal to a switch label from 1 to 3 (LAST_USED, WIRELESS, USB), so
 * switches over the enum can use these fixed labels.
 */
package com.evvelin.xcertplay;

public abstract class ConnectionModeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$ConnectionMode;

    static {
        // Slots for constants not listed stay 0; a constant missing at run time throws
        // NoSuchFieldError, which is swallowed so the table still builds.
        int[] iArr = new int[ConnectionMode.values().length];
        try {
            iArr[ConnectionMode.LAST_USED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ConnectionMode.WIRELESS.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ConnectionMode.USB.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$com$evvelin$xcertplay$ConnectionMode = iArr;
    }
}
