package com.evvelin.xcertplay.hud;

import android.content.Context;

/** The HUD can take CarPlay: a BYD head unit with a HUD service, a cluster app or a second display. */
public final class HudAvailability {
    public static boolean check(Context context) {
        return HudOverlayChecker.isEnabled(context) && (ServiceReplyParser.isStandalone(context)
                || OemClusterSupport.isSupported(context) || HudDisplays.find(context) != null);
    }
}
