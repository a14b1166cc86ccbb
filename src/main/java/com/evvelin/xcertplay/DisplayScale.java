/*
 * Turns a stored interface size percent into a scaled Android Configuration. Screens whose
 * smallest width exceeds 720 dp get a proportionally larger factor, so the same percent looks
 * alike on wide displays. The stored percent is read from the "diplay" preferences, falling back
 * to a legacy zoom value, and is always a multiple of ten within 60..150.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;

import unnamed.MathUtils;
import unnamed.Collections2;

public abstract class DisplayScale {
    /**
     * Legacy zoom values accepted from the old "interface_size" key; 0 means none was chosen.
     */
    public static final List<Integer> zoomPercents = Collections2.toList(new Integer[]{0, 100, 125, 150, 200});

    public static final Configuration scaleConfiguration(Configuration configuration, int interfaceSizePercent) {
        int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
        float floatSmallest = smallestScreenWidthDp;
        // Example: a smallest width of 900 dp gives 1.25, so 100 percent becomes density 1.25,
        // densityDpi 320 becomes 400 and a 1200 dp width becomes 960 dp. A factor of exactly 1
        // returns null, meaning no override.
        float percentScale = floatSmallest <= 720.0f ? 1f : floatSmallest / 720f;
        float density = interfaceSizePercent * percentScale / 100.0f;
        if (density == 1.0f) return null;

        Configuration scaled = new Configuration();
        // set fields
        scaled.densityDpi = Collections2.roundToInt(configuration.densityDpi * density);
        float screenW = configuration.screenWidthDp;
        scaled.screenWidthDp = Collections2.roundToInt(screenW / density);
        float screenH = configuration.screenHeightDp;
        scaled.screenHeightDp = Collections2.roundToInt(screenH / density);
        float smallW = configuration.smallestScreenWidthDp;
        scaled.smallestScreenWidthDp = Collections2.roundToInt(smallW / density);
        scaled.setLocales(configuration.getLocales());
        scaled.setLayoutDirection(configuration.getLocales().get(0));
        return scaled;
    }

    public static final Configuration copyConfiguration(Configuration configuration) {
        Configuration copy = new Configuration();
        copy.densityDpi = configuration.densityDpi;
        copy.setLocales(configuration.getLocales());
        copy.setLayoutDirection(configuration.getLocales().get(0));
        return copy;
    }

    public static final int getInterfaceSizePercent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("diplay", 0);
        if (prefs.contains("interface_size_percent")) {
            return clampPercent(prefs.getInt("interface_size_percent", 100));
        }

        int legacyPx = prefs.getInt("interface_size", 0);
        if (!zoomPercents.contains(legacyPx)) legacyPx = 0;

        int target = legacyPx;
        if (target == 0) {
            return 100;
        }

        int swDp = Resources.getSystem().getConfiguration().smallestScreenWidthDp;
        float f = swDp;
        float tuplePercentScale = f <= 720.0f ? 1f : f / 720f;

        // The legacy value is divided by the same wide-screen factor: 150 on a 900 dp screen gives
        // 120.
        float targetDp = target / tuplePercentScale;
        int rounded = Collections2.roundToInt(targetDp);
        return clampPercent(rounded);
    }

    public static final int clampPercent(int percent) {
        // Snaps to tens before clamping: 87 gives 8.7, rounds to 9, so 90; 200 clamps to 150 and
        // 40 to 60.
        float f10 = percent / 10f;
        int rounded = Collections2.roundToInt(f10);
        int snapped = rounded * 10;
        return MathUtils.clamp(snapped, 60, 150);
    }

    public static final List<Integer> steps = zoomPercents;

    /** The interface size of a slider step: 60 percent and 10 more per step, within 60..150. */
    public static final int percentForStep(int step) {
        return clampPercent(60 + step * 10);
    }
}
