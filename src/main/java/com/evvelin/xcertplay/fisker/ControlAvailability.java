package com.evvelin.xcertplay.fisker;

import android.content.Context;

/** Whether the driver allows climate and body commands from CarPlay. */
public final class ControlAvailability {
    public static final ControlAvailability INSTANCE = new ControlAvailability();

    public static boolean hasClimateAccess(Context context) {
        return CarPlaySettings.isUltraClimateControlsEnabled(context);
    }

    public static boolean hasBodyAccess(Context context) {
        return CarPlaySettings.isUltraCarControlsEnabled(context);
    }
}
