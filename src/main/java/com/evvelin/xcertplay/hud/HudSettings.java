package com.evvelin.xcertplay.hud;

import android.content.Context;

public final class HudSettings {
    /** Navigation on and a BYD cluster app to show it. */
    public static boolean isClusterEnabled(Context context) {
        return HudOverlayChecker.isNavigationOverlayEnabled(context) && OemClusterSupport.isSupported(context);
    }

    /** A BYD head unit, whose DiLink 3 cluster takes the guidance outputs. */
    public static boolean isDilinkEnabled(Context context) {
        return HudOverlayChecker.isEnabled(context);
    }
}
