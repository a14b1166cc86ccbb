/*
 * The table is filled once at class load: BASS maps to 1, SMART to 2, and any other ordinal stays
 * 0. A NoSuchFieldError for either constant is swallowed, leaving that slot 0.
 */
package com.evvelin.xcertplay.media;

/**
 * Ordinal lookup table for switches over AudioEnhancementMode.
 */
public abstract class AudioEnhancementSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$AudioEnhancement;

    static {
        int[] ordinals = new int[AudioEnhancementMode.values().length];
        try {
            ordinals[AudioEnhancementMode.BASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AudioEnhancementMode.SMART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$AudioEnhancement = ordinals;
    }
}
