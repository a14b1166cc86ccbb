package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.orchestration.StartMode;
import com.evvelin.xcertplay.transport.LockdownRecordStore;

/**
 * App settings kept outside the settings pages: how CarPlay starts, the wired pairing records and
 * the car hotspot's previous configuration.
 */
public final class AppSettings {

    /**
     * AUTOMATIC when CarPlay starts on boot, MANUAL otherwise.
     */
    public static StartMode connectionMode(Context context) {
        return context.getSharedPreferences("xcertplay_airplay", 0).getBoolean("auto_start_on_boot", false)
                ? StartMode.AUTOMATIC : StartMode.MANUAL;
    }

    public static LockdownRecordStore lockdownStore(Context context) {
        return new LockdownRecordStore(new ConfirmedConnectionStore(
                context.getApplicationContext().getSharedPreferences("coastplay_lockdown", 0)));
    }

    /**
     * Remembers the configuration file the car hotspot had before the app rewrote it, so it can
     * be put back.
     */
    public static void applyHotspotConfig(Context context, String previousFile) {
        context.getSharedPreferences("diplay_car_hotspot", 0).edit().putString("previous_config", previousFile).apply();
    }
}
