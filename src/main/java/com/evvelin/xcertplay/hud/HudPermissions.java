package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.provider.Settings;

public final class HudPermissions {
    /** The HUD outputs draw over other apps on the cluster display. */
    public static boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
