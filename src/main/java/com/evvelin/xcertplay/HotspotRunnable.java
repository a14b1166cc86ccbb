/*
 * Runnable with two jobs, chosen by which constructor built it. Kind 0 reports the outcome of a
 * hotspot switch on the settings screen. Kind 1 switches the own hotspot on or off, then posts a
 * settings refresh through the activity's runOnUi. The boolean means success for kind 0 and the
 * requested state for kind 1.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.fisker.HotspotController;
import com.evvelin.xcertplay.fisker.WifiKeeper;

public final class HotspotRunnable implements Runnable {
    /**
     * 0 from the (activity, boolean) constructor and 1 from the (boolean, activity) one; argument
     * order alone selects the behaviour.
     */
    public final int kind;

    public final boolean enable;

    public final SettingsActivity host;

    public HotspotRunnable(SettingsActivity settingsActivity, boolean z) {
        this.kind = 0;
        this.host = settingsActivity;
        this.enable = z;
    }

    public HotspotRunnable(boolean z, SettingsActivity settingsActivity) {
        this.kind = 1;
        this.enable = z;
        this.host = settingsActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                boolean z = this.enable;
                SettingsActivity settingsActivity2 = this.host;
                // All UI work is skipped once the activity is finishing or destroyed.
                if (!settingsActivity2.isActivityFinishing() && !settingsActivity2.isActivityDestroyed()) {
                    if (z) {
                        // On success the ignore_off_report flag is saved before the connection
                        // refresh; on failure a message is shown and the switch refreshed.
                        AndroidUtils.saveBoolean(settingsActivity2, "diplay_car_hotspot", 0, "ignore_off_report", true);
                        settingsActivity2.refreshConnection(true, false);
                    } else {
                        FiskerSupport.showMessage(settingsActivity2, IconTextFormatter.getTextWithoutPlaceholders(settingsActivity2, R.string.hotspot_control_failed), true);
                        settingsActivity2.refreshHotspotSwitch();
                    }
                }
                return;
            default:
                if (this.enable) {
                    Context applicationContext = this.host.getApplicationContext();
                    applicationContext.getClass();
                    // Auto start is reset before the own hotspot is started.
                    FiskerCarPlay.resetAutoStart(applicationContext);
                    Context applicationContext2 = this.host.getApplicationContext();
                    applicationContext2.getClass();
                    FiskerSupport.startOwnHotspot(applicationContext2, new ValueMapper(21));
                } else {
                    Context applicationContext3 = this.host.getApplicationContext();
                    applicationContext3.getClass();
                    // Switching off clears the auto-start and launch-held flags in memory and
                    // persists hotspot_switched_off, so the choice outlives the process.
                    FiskerCarPlay.autoStartEnabled = false;
                    FiskerCarPlay.launchHeld = false;
                    applicationContext3.getSharedPreferences("fisker_settings", 0).edit().putBoolean("hotspot_switched_off", true).apply();
                    HotspotController hotspotController = HotspotController.instance;
                    // With a live heartbeat, a stop marker is written, the alive file removed and
                    // the process killed; the trailing true makes the shell command succeed even
                    // when nothing matched. Otherwise the wifi keeper is started if the controller
                    // has a context, and the system soft AP is stopped.
                    if (FiskerSupport.isHeartbeatAlive()) {
                        FiskerSupport.runRootCommand(5000L, "touch /data/local/tmp/coastplay-ap/stop; rm -f /data/local/tmp/coastplay-ap.alive; pkill -f 'hostapd /data/local/tmp/coastplay-ap/' ; true");
                    } else {
                        Context applicationContext4 = HotspotController.appContext;
                        if (applicationContext4 != null) {
                            WifiKeeper.startWifiKeeper(applicationContext4);
                        }
                        FiskerSupport.runRootCommand(15000L, "cmd wifi stop-softap");
                    }
                }
                // Both the on and off paths end by posting this refresh of the activity.
                this.host.runOnUi(new DispatchRunnable(23, this.host));
                return;
        }
    }
}
