package com.evvelin.xcertplay.hud;

import android.content.Context;

/** The DiLink 3 cluster's display mode as last read, and whether the stock cluster must come back. */
public final class HudModeState {
    public static volatile HudMode mode;

    /** Blocked while a return to the stock cluster is owed. */
    public static boolean isBlocked(Context context) {
        return context.getSharedPreferences("diplay_dilink3_cluster", 0).getBoolean("restore_stock_mode", false);
    }
}
