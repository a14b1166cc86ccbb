package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** Writes the screen backlight over i2c through FiskerCarPlay's backlight writer. */
public final class Backlight {
    public static final Backlight INSTANCE = new Backlight();

    public final FiskerSupport apply(Context context, int value) {
        return FiskerCarPlay.backlight.setBrightness(context, value);
    }
}
