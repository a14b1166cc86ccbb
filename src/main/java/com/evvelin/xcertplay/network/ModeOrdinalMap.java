package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.HotspotSecurity;

/**
 * Maps HotspotSecurity ordinals to switch case numbers. A constant missing at run time is skipped
 * and leaves its slot 0, which matches no case.
 */
public abstract class ModeOrdinalMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$orchestration$HotspotSecurity;

    static {
        int[] ordinals = new int[HotspotSecurity.values().length];
        try {
            ordinals[HotspotSecurity.WPA2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HotspotSecurity.OPEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$orchestration$HotspotSecurity = ordinals;
    }
}
