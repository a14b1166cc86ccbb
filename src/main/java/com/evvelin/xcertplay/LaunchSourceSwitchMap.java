/*
 * Builds a case-number table indexed by Permission ordinal: HOTSPOT gets 1, BOOT_LAUNCH gets 2 and
 * every other constant gets 0, with each entry guarded against NoSuchFieldError.
 */
package com.evvelin.xcertplay;

public abstract class LaunchSourceSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$LaunchSource;

    static {
        int[] ordinals = new int[Permission.values().length];
        try {
            ordinals[Permission.HOTSPOT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Permission.BOOT_LAUNCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$LaunchSource = ordinals;
    }
}
