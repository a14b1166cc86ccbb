/*
 * Filled once at class load: SLOW maps to 1, STANDARD to 2 and FAST to 3. Unmapped ordinals stay
 * 0, and a missing constant's NoSuchFieldError is swallowed.
 */
package com.evvelin.xcertplay.media;

/**
 * Ordinal lookup table for switches over PlaybackSpeed.
 */
public abstract class PlaybackSpeedSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$media$PlaybackSpeed;

    static {
        int[] ordinals = new int[PlaybackSpeed.values().length];
        try {
            ordinals[PlaybackSpeed.SLOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PlaybackSpeed.STANDARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PlaybackSpeed.FAST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$media$PlaybackSpeed = ordinals;
    }
}
