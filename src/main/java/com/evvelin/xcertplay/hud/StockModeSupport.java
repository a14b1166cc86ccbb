package com.evvelin.xcertplay.hud;

import android.content.Context;

/** The DiLink 3 cluster in its stock mode, where CarPlay leaves it alone. */
public final class StockModeSupport {
    public static final AdbLink link = HudShell.adbLink;

    public static boolean isActive(Context context) {
        return HudModeState.mode == HudMode.STOCK;
    }
}
