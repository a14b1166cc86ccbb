package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.content.SharedPreferences;

/** The fisker_settings values the quick menu and the host read, under the names they use. */
public final class FiskerPreferences {
    public static final FiskerPreferences INSTANCE = new FiskerPreferences();

    public static SharedPreferences getPreferences(Context context) {
        return CarPlaySettings.getSettings(context);
    }

    public static int getClimateBarPixels(Context context) {
        return CarPlaySettings.getClimateBarPixels(context);
    }

    public static int quantizeClimateLevel(int value, boolean up) {
        return CarPlaySettings.quantizeClimateLevel(value, up);
    }

    public static int adjustClimateValue(int value, boolean up, boolean allowZero) {
        return CarPlaySettings.adjustClimateValue(value, up, allowZero);
    }

    public static int getReturnToCarPlaySeconds(Context context) {
        return CarPlaySettings.getReturnToCarPlaySeconds(context);
    }
}
