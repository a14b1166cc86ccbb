package com.evvelin.xcertplay.hud;

import android.content.ComponentName;

/** The standalone HUD app's receiver, next to its service. */
public final class StandaloneReceiver {
    public static final ComponentName COMPONENT = new ComponentName(HudServiceClient.COMPONENT.getPackageName(), "com.coastplay.hud.GuidanceReceiver");
}
