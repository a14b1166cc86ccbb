package com.evvelin.xcertplay;

import android.content.DialogInterface;

import com.evvelin.xcertplay.network.HotspotConfig;
import com.evvelin.xcertplay.orchestration.HotspotBand;

import unnamed.DispatchRunnable2;

/**
 * Buttons of the car hotspot dialog shown after its details were read. Kind 20 keeps writing the
 * details, refreshes the page and writes the saved details to the car hotspot; kind 21 turns the
 * writing off again.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsClickListener(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("diplay_car_hotspot", 0).edit().putBoolean("config_write", kind == 20).apply();
        activity.refreshSettings();
        if (kind != 20) return;
        HotspotConfig config = new HotspotConfig(SettingsHelper.getHotspotSsid(activity), SettingsHelper.getHotspotPassphrase(activity),
                SettingsHelper.getHotspotSecurity(activity), HotspotBand.valueOf(SettingsHelper.prefs(activity).getString("manual_hotspot_band", "AUTO")));
        new Thread(new DispatchRunnable2(29, activity, config), "diplay-hotspot-config-write").start();
    }
}
