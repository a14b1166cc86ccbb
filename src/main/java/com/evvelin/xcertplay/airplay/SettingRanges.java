package com.evvelin.xcertplay.airplay;

import unnamed.IntRange;
import unnamed.MathUtils;

/** Ranges of the cluster speedometer settings, in percent. */
public final class SettingRanges {
    public static final IntRange X_RANGE = new IntRange(0, 100);
    public static final IntRange Y_RANGE = new IntRange(0, 100);
    public static final IntRange SIZE_RANGE = new IntRange(25, 100);
    public static final IntRange OPACITY_RANGE = new IntRange(20, 100);

    public static int normalize(int value, IntRange range) {
        return MathUtils.clamp(value, range);
    }
}
