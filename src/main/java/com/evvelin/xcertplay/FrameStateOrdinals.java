/*
 * Builds a table from FrameDisplayState ordinals to switch case numbers 1 to 3. Constants that are
 * not listed keep 0.
 */
package com.evvelin.xcertplay;

public abstract class FrameStateOrdinals {
    // Maps FrameState ordinals to switch case numbers
    public static final int[] $SwitchMap$com$evvelin$xcertplay$FrameState;

    static {
        int[] ordinals = new int[FrameDisplayState.values().length];
        // Catching NoSuchFieldError keeps that slot at 0 instead of failing class initialization.
        try {
            ordinals[FrameDisplayState.NO_FRAMES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FrameDisplayState.NOT_SHOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[FrameDisplayState.DECODER_NOT_CONFIGURED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$FrameState = ordinals;
    }
}
