/*
 * Switch table from SecurityMode ordinals to case numbers: 1 for WPA2, 2 for OPEN and 0 for any
 * other mode; a constant missing at run time only leaves its slot at 0.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.SecurityMode;

public abstract class ModeOrdinalMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$HotspotSecurity;

    static {
        int[] ordinals = new int[SecurityMode.values().length];
        try {
            ordinals[SecurityMode.WPA2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SecurityMode.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$HotspotSecurity = ordinals;
    }
}
