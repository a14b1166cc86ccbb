/*
 * Runs one of three install steps chosen by mode. The default mode calls beforeBackgroundWork and
 * then posts mode 0 through runOnUi. Mode 0 opens the installer screen for the file and uri,
 * unless the activity is finishing or destroyed, in which case it only clears installInProgress.
 * Mode 1 tries a silent install of the file path, records a success in preferences, and posts a
 * TaskRunnable with the outcome.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.evvelin.xcertplay.fisker.FiskerCarPlay;

import java.io.File;

import unnamed.FailureResult;

public final class InstallTask implements Runnable {
    public final int mode;
    public final SettingsActivity activity;
    public final File file;
    public final Uri uri;

    public InstallTask(int mode, SettingsActivity activity, File file, Uri uri) {
        this.mode = mode;
        this.activity = activity;
        this.file = file;
        this.uri = uri;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                if (activity.isActivityFinishing() || activity.isActivityDestroyed()) {
                    activity.installInProgress = false;
                } else {
                    activity.openInstaller(file, uri);
                }
            }
            case 1 -> {

                SettingsActivity settingsActivity = activity;
                File file = this.file;
                SettingsActivity.beforeBackgroundWork();

                Object r;
                try {
                    Context context = settingsActivity.getApplicationContext();
                    r = FiskerCarPlay.installUpdate(context, file.getAbsolutePath());
                } catch (Throwable e) {
                    r = new FailureResult(e);
                }
                // A thrown error or a FailureResult counts as false; any other result must be a
                // Boolean, or the cast throws ClassCastException.
                boolean installed = (Boolean) (r instanceof FailureResult ? Boolean.FALSE : r);

                String outcome = installed ? "started" : "unavailable; installer screen";
                Log.i("DiPlay-Update", "silent install " + outcome);
                if (installed) {
                    Context context = settingsActivity.getApplicationContext();
                    long now = System.currentTimeMillis();
                    // Only on success, records the install method and the current time in private
                    // (mode 0) preferences.
                    context.getSharedPreferences("diplay_update_availability", 0).edit()
                            .putString("last_install", "silent root")
                            .putLong("last_install_millis", now).apply();
                }

                // The outcome is posted either way, together with the file and uri, so the UI side
                // learns the result.
                settingsActivity.runOnUi(new TaskRunnable(settingsActivity, installed, file, this.uri, 2));
            }
            default -> {

                SettingsActivity settingsActivity = activity;
                File file = this.file;
                Uri destination = this.uri;

                SettingsActivity.beforeBackgroundWork();
                settingsActivity.runOnUi(new InstallTask(0, settingsActivity, file, destination));
            }
        }
    }
}
