/*
 * Handles a dialog button click with an action code fixed at construction, which picks what
 * happens to the SettingsActivity: opening system settings, setup or connection steps, restarting,
 * resetting or dismissing. The which argument is ignored, so one instance serves one button.
 * Several codes share behaviour: 5 and 13 clear dialogPending, 15, 18 and 19 restart, and 1 and 20
 * start setup. Any code outside 0 to 20 takes the default branch.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.ConfirmPrompt;

import unnamed.MultiActionTask;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public DialogActionListener(int action, SettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // Opens this app's system details page through a package: URI built from the
                // current package name.
                activity.startIntent(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
                break;
            case 1:
                activity.startSetup();
                break;
            case 2:
                activity.finishSetup();
                break;
            case 3:
                // Writes ignore_off_report through AndroidUtils before calling startHotspot(true,
                // false).
                AndroidUtils.putBoolean(activity, "diplay_car_hotspot", 0, "ignore_off_report", true);
                activity.startHotspot(true, false);
                break;
            case 4:
                activity.startConnection();
                break;
            case 5:
                activity.dialogPending = false;
                break;
            case 6:
                activity.showSettings();
                break;
            case 7: {
                // While the background session is stopping, the driver is asked to confirm a
                // restart, and pendingAction is set before the prompt is shown. Otherwise
                // diagnostics run through runOrReport with ValueMapper(16), which logs a String
                // under DiPlayUi.
                if (CarPlayBackgroundSession.stopping) {
                    String message = activity.getString(R.string.settings_restart_bluetooth_session);
                    ConfirmPrompt.pendingAction = new PromptAction(3);
                    ConfirmPrompt.show(activity, message, false);
                } else {
                    Context app = activity.getApplicationContext();
                    ActivityHolder.runOrReport(app, "Diagnostics (driver confirmed)", new ValueMapper(16), new ActionDispatcher(app, 3));
                }
                break;
            }
            case 8: {
                // The reset runs on a background daemon thread.
                final Context app = activity.getApplicationContext();
                final String token = activity.getConfigName();
                final SettingsActivity act = activity;
                // The application context and config name are read on the UI thread before the
                // worker starts. The daemon flag keeps the thread from holding the VM open.
                Thread thread = new Thread(new ServerTask(7, "Reset settings", new MultiActionTask(act, app, token, 13)),
                        "coastplay-reset");
                thread.setDaemon(true);
                thread.start();
                break;
            }
            case 9:
                // Unlike case 4, forceStart is set before startConnection is called.
                activity.forceStart = true;
                activity.startConnection();
                break;
            case 10:
                activity.stopConnection();
                break;
            case 11:
                activity.openHelp();
                break;
            case 12:
                activity.closeScreen();
                break;
            case 13:
                activity.dialogPending = false;
                break;
            case 14: {
                // A message is shown only when the accessibility settings screen can't be opened.
                if (!ConnectionGate.openAccessibilitySettings(activity)) {
                    AndroidUtils.showMessage(activity, R.string.wheel_keys_no_settings, activity, true);
                    break;
                }
                break;
            }
            case 15:
                activity.restartApp();
                break;
            case 16:
                activity.reconnect();
                break;
            case 17:
                CarPlayBackgroundSession.stopWithDefaults(1, new ResumeMusicAction(9, activity), null);
                break;
            case 18:
            case 19:
                activity.restartApp();
                break;
            case 20:
                activity.startSetup();
                break;
            default: {
                // apply writes to disk asynchronously, but the in-memory value is false at once,
                // before restartApp runs.
                android.content.SharedPreferences prefs = activity.getSharedPreferences("diplay_car_hotspot", 0);
                prefs.edit().putBoolean("config_write", false).apply();
                activity.restartApp();
                break;
            }
        }
    }
}
