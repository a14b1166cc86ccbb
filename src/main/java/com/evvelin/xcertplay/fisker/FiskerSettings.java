package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** The fisker_settings values the settings rows read, under the names those rows use. */
public final class FiskerSettings {
    public static final FiskerSettings INSTANCE = new FiskerSettings();
    public static final FiskerSettings instance = INSTANCE;

    /** Seconds after power-off before CarPlay ends, -1 when it does not end then. */
    public static int loadStartSummary(Context context) {
        return CarPlaySettings.getEndCarPlayDelaySeconds(context);
    }

    public static int loadRetrySummary(Context context) {
        return CarPlaySettings.getClimateBarPixels(context);
    }
}
