package com.evvelin.xcertplay;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.List;

import unnamed.ListFactory;
import unnamed.RangeHelper;
import unnamed.SafeAreaHelperHolder;

public abstract class ImageAdjustmentSettings {
    public static boolean initialized;
    public static final List adjustmentKeys = ListFactory.listOf(new String[]{"brightness", "contrast", "saturation", "warmth"});
    public static final LinkedHashSet changedKeys = new LinkedHashSet();

    /**
     * contrast and saturation default to 100. brightness, warmth and any unknown key default to 0.
     */
    public static int defaultValue(String key) {
        key.getClass();
        switch (key) {
            case "contrast":
            case "saturation":
                return 100;
            default:
                return 0;
        }
    }

    public static SafeAreaHelperHolder range(String key) {
        key.getClass();
        switch (key) {
            case "brightness":
                return new SafeAreaHelperHolder(-50, 50, 1);
            case "warmth":
                return new SafeAreaHelperHolder(-100, 100, 1);
            default:
                // contrast, saturation and any unknown key share the 0 to 200 range.
                return new SafeAreaHelperHolder(0, 200, 1);
        }
    }

    public static int load(SharedPreferences prefs, String key) {
        prefs.getClass();
        key.getClass();
        // A stored value outside the key's range is clamped; for example, a saved brightness of 80
        // loads as 50.
        return RangeHelper.coerceIn(prefs.getInt(key, defaultValue(key)), range(key));
    }
}
