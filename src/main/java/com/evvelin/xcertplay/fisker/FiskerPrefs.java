package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** The fisker_settings values the connection and charging rows read, under the names they use. */
public final class FiskerPrefs {
    public static final FiskerPrefs INSTANCE = new FiskerPrefs();

    public static int rangeSetting(Context context) {
        return CarPlaySettings.getReturnToCarPlaySeconds(context);
    }

    /** The DC charging limit snapped to the 25 kW grid between 50 and 350. */
    public static int powerStep(int kw) {
        return CarPlaySettings.quantizeTemperature(kw);
    }

    public static int levelSetting(Context context) {
        return CarPlaySettings.getHotspotOffAfterCarPlaySeconds(context);
    }

    public static int limitSetting(Context context) {
        return CarPlaySettings.getHotspotNoPhoneSeconds(context);
    }

    public static int percentSetting(Context context) {
        return CarPlaySettings.getRestoreWifiSeconds(context);
    }
}
