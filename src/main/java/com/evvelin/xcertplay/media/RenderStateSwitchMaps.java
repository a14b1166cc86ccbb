/*
 * Fills two tables once at class load, each indexed by enum ordinal, with case numbers starting at
 * 1. A constant that raises NoSuchFieldError is skipped, so its slot stays 0, as does any ordinal
 * left unmapped.
 */
package com.evvelin.xcertplay.media;

/**
 * Ordinal lookup tables for switches over RenderState and DecoderRecoveryAction.
 */
public abstract class RenderStateSwitchMaps {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$RenderState;
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$DecoderRecoveryAction;

    static {
        // NOT_RENDERING maps to 1, PARKED to 2 and RELEASED to 3.
        int[] renderStates = new int[RenderState.values().length];
        try {
            renderStates[RenderState.NOT_RENDERING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            renderStates[RenderState.PARKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            renderStates[RenderState.RELEASED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$RenderState = renderStates;
        // This table is sized and indexed by DecoderRecoveryState ordinals: AWAIT_KEYFRAME maps to
        // 1, RECREATE to 2, SOFTWARE to 3 and HOLD to 4.
        int[] recoveryActions = new int[DecoderRecoveryState.values().length];
        try {
            recoveryActions[DecoderRecoveryState.AWAIT_KEYFRAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryActions[DecoderRecoveryState.RECREATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryActions[DecoderRecoveryState.SOFTWARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            recoveryActions[DecoderRecoveryState.HOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$DecoderRecoveryAction = recoveryActions;
    }
}
