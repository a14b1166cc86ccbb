package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.Collections2;
import unnamed.IntRange;
import unnamed.MathUtils;

/** Ranges of the cluster speedometer settings, in percent. */
public final class SettingRanges {
    public static final IntRange X_RANGE = new IntRange(0, 100);
    public static final IntRange Y_RANGE = new IntRange(0, 100);
    public static final IntRange SIZE_RANGE = new IntRange(25, 100);
    public static final IntRange OPACITY_RANGE = new IntRange(20, 100);

    /** The slider positions of each setting: every whole percent of its range. */
    public static final List speedometerX = Collections2.toList(X_RANGE);
    public static final List speedometerY = Collections2.toList(Y_RANGE);
    public static final List speedometerSize = Collections2.toList(SIZE_RANGE);
    public static final List speedometerOpacity = Collections2.toList(OPACITY_RANGE);

    public static int normalize(int value, IntRange range) {
        return MathUtils.clamp(value, range);
    }

    /** The entry of values closest to value (the first of two equally close). */
    public static int nearestValue(int value, List values) {
        int nearest = ((Number) values.get(0)).intValue();
        for (Object candidate : values) {
            int v = ((Number) candidate).intValue();
            if (Math.abs(v - value) < Math.abs(nearest - value)) {
                nearest = v;
            }
        }
        return nearest;
    }
}
