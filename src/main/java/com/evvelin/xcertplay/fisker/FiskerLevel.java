package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** The stored day backlight level (percent) and how it is put back on the screen. */
public final class FiskerLevel {
    public static final FiskerLevel INSTANCE = new FiskerLevel();
    public static final FiskerLevel store = INSTANCE;

    public final Integer read(Context context) {
        return BacklightController.readStoredLevel(context, false);
    }

    public static void apply(Context context, int percent) {
        Backlight.INSTANCE.apply(context, Math.round(percent * 255f / 100f));
    }
}
