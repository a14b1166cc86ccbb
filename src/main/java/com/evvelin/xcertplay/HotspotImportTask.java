/*
 * Runnable with two jobs chosen by mode. Mode 0 finishes a hotspot lookup: unless the activity is
 * still busy or scanning, it saves the given credentials as a manual hotspot when the activity
 * finds no matching entry, then clears the progress state. Any other mode records a car hotspot
 * configuration as imported, tells the user with a toast and refreshes the settings screen.
 */
package com.evvelin.xcertplay;

import android.util.Log;

import com.coastplay.R;

import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.network.CarHotspotSavedCredentials;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;

import unnamed.SafeAreaHelperHolder;

public final class HotspotImportTask implements Runnable {
    public final int mode;
    public final SettingsActivity activity;
    public final CarHotspotSavedCredentials hotspotConfig;

    public HotspotImportTask(SettingsActivity activity, CarHotspotSavedCredentials hotspotConfig, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.hotspotConfig = hotspotConfig;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        CarHotspotSavedCredentials hotspotConfig = this.hotspotConfig;
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Returning here leaves busy and the progress display unchanged.
                if (activity.isBusy() || activity.isScanning()) {
                    return;
                }
                if (hotspotConfig != null) {
                    SecurityMode security = hotspotConfig.security;
                    String password = hotspotConfig.passphrase;
                    String ssid = hotspotConfig.ssid;
                    // Only credentials the activity cannot already find are saved; an existing
                    // match skips the save but still reaches the progress reset.
                    if (activity.findHotspot(ssid, password) == null) {
                        SafeAreaHelperHolder holder = SettingsHelper.holder;
                        SettingsHelper.saveHotspotSsid(activity, ssid);
                        SettingsHelper.saveHotspotPassphrase(activity, password);
                        SettingsHelper.saveHotspotSecurity(activity, security);
                        SettingsHelper.saveHotspotMode(activity, HotspotMode.MANUAL);
                        activity.manualHotspot = false;
                        Log.i("CoastPlay-Hotspot", "hotspot details saved from Android: security=" + security);
                        activity.refreshSettings();
                    }
                }
                // Also runs when hotspotConfig is null, so busy is released on every path past the
                // early return.
                activity.setProgress(true, false);
                activity.busy = false;
                return;
            default:
                // pendingImport is cleared and importedConfig set before the refresh below, so the
                // redrawn screen sees the new state.
                activity.pendingImport = null;
                activity.importedConfig = hotspotConfig;
                String message = activity.getString(R.string.settings_car_hotspot_config_imported);
                message.getClass();
                FiskerSupport.showToast(activity, message, true);
                activity.refreshSettings();
                return;
        }
    }
}
