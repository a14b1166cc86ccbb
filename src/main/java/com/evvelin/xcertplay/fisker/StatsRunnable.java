package com.evvelin.xcertplay.fisker;

import android.util.Log;

/** One pass of the system stats logger; a failing pass is logged so the schedule keeps running. */
public final class StatsRunnable implements Runnable {
    public final int kind;

    public StatsRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            SystemStatsLogger.collectSystemStats();
        } catch (Throwable t) {
            Log.w("CarPlay-Fisker-Sys", "stats pass failed", t);
        }
    }
}
