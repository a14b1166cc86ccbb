package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.transport.CloseReason;

/** Case numbers for switches over SecurityMode and CloseReason, by ordinal. */
public abstract class EnumSwitchMaps {
    public static final int[] securityModeMap;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$transport$CloseReason;

    static {
        int[] security = new int[SecurityMode.values().length];
        security[SecurityMode.OPEN.ordinal()] = 1;
        security[SecurityMode.WPA2.ordinal()] = 2;
        security[SecurityMode.WPA3_TRANSITION.ordinal()] = 3;
        security[SecurityMode.WPA3.ordinal()] = 4;
        securityModeMap = security;
        int[] reasons = new int[CloseReason.values().length];
        reasons[CloseReason.CHANNEL_CLOSED.ordinal()] = 1;
        reasons[CloseReason.TIMED_OUT.ordinal()] = 2;
        $SwitchMap$com$evvelin$xcertplay$transport$CloseReason = reasons;
    }
}
