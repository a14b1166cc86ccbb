/*
 * Static defaults, allowed ranges and stored values for four picture adjustments, read from
 * SharedPreferences by key and clamped to each key's range.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.List;

import unnamed.Collections2;
import unnamed.MathUtils;
import unnamed.IntRange;

public abstract class ImageAdjustmentSettings {
    public static boolean initialized;
    public static final List adjustmentKeys = Collections2.listOf(new String[]{"brightness", "contrast", "saturation", "warmth"});
    public static final LinkedHashSet changedKeys = new LinkedHashSet();

    public static int defaultValue(String key) {
        // A null key throws here, before the switch. Contrast and saturation default to 100; every
        // other key, including unknown ones, defaults to 0.
        key.getClass();
        switch (key) {
            case "contrast":
            case "saturation":
                return 100;
            default:
                return 0;
        }
    }

    public static IntRange range(String key) {
        key.getClass();
        // Brightness spans -50 to 50, warmth -100 to 100, and any other key 0 to 200.
        switch (key) {
            case "brightness":
                return new IntRange(-50, 50);
            case "warmth":
                return new IntRange(-100, 100);
            default:
                return new IntRange(0, 200);
        }
    }

    public static int load(SharedPreferences prefs, String key) {
        prefs.getClass();
        key.getClass();
        // A missing value falls back to the key's default before clamping; a stored contrast of
        // 250 loads as 200.
        return MathUtils.clamp(prefs.getInt(key, defaultValue(key)), range(key));
    }

    /** The callbacks to run when the picture settings change (kept in changedKeys). */
    public static final LinkedHashSet userProfiles = changedKeys;

    /**
     * Same result as range(key).
     */
    public static IntRange getAdjustmentRanges(String key) {
        return range(key);
    }

    public static final List keys = adjustmentKeys;

    public static int getValue(SharedPreferences prefs, String key) {
        return load(prefs, key);
    }

    public static int getDefault(String key) {
        return defaultValue(key);
    }
}
