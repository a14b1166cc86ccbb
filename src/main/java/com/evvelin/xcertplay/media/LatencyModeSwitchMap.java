/*
 * Filled once at class load: LOW_LATENCY_NO_REORDER maps to 1, LOW_LATENCY to 2 and NONE to 3, the
 * reverse of declaration order. Missing constants are ignored and their slots stay 0.
 */
package com.evvelin.xcertplay.media;

/**
 * Ordinal lookup table for switches over LowLatencyMode.
 */
public abstract class LatencyModeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$LowLatencyMode;

    static {
        int[] ordinals = new int[LowLatencyMode.values().length];
        try {
            ordinals[LowLatencyMode.LOW_LATENCY_NO_REORDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LowLatencyMode.LOW_LATENCY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[LowLatencyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$LowLatencyMode = ordinals;
    }
}
