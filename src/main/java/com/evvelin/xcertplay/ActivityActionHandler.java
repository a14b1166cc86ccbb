/*
 * Runs one settings-screen action, picked by the integer code fixed at construction, each time
 * invoke is called on the stored SettingsActivity. Most codes call one activity method, or change
 * activity fields such as page, settingsCategory or advancedExpanded and then call renderPage.
 * Code 1 is the only branch that returns a Boolean, which says whether leaving is allowed; every
 * other branch returns Unit.INSTANCE. Codes 1 and 23 share the activity's exitConfirmed flag, so
 * once 23 has run, 1 answers true. Any code without its own case, including negatives and values
 * above 28, falls to the default branch.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.coastplay.R;

import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.transport.TransportUtils;

import java.util.Objects;
import java.util.Set;

import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.SafeAreaHelperHolder;
import unnamed.Task;
import unnamed.Unit;

public final class ActivityActionHandler implements Task {
    public final SettingsActivity activity;
    /**
     * Chooses the branch in invoke and never changes after construction, so one instance always
     * performs the same action.
     */
    public final int action;

    public ActivityActionHandler(int i, SettingsActivity settingsActivity) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        int i = this.action;
        boolean allowed = false;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                // Code 0 remembers the category to return to and shows the connection page.
                settingsActivity.connectionReturnCategory = settingsActivity.settingsCategory;
                settingsActivity.page = "connection";
                settingsActivity.renderPage();
                return Unit.INSTANCE;
            case 1:
                // Leaving is allowed when exit was already confirmed through code 23, or when
                // hasUnsavedChanges reports nothing pending; otherwise false is returned.
                if (settingsActivity.exitConfirmed || !settingsActivity.hasUnsavedChanges()) {
                    allowed = true;
                }
                return Boolean.valueOf(allowed);
            case 2:
                // Both flags are false here, while P2pGroupInfoListener calls the same method with
                // true as its first argument when no group exists.
                settingsActivity.resetWifiDirect(false, false);
                return Unit.INSTANCE;
            case 3:
                Unit unit = Unit.INSTANCE;
                SettingsActivity settingsActivity2 = settingsActivity;
                // Nothing is done when storage is already ready, and Unit is returned either way.
                if (!settingsActivity2.storageReady) {
                    // A runtime request is launched only below API 29 when write-storage
                    // permission is not granted, since checkSelfPermission returns nonzero for a
                    // denied permission; in every other case storage setup continues at once
                    // through onStorageGranted(null).
                    if (Build.VERSION.SDK_INT < 29 && Build.VERSION.SDK_INT < 30 && settingsActivity2.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        Object result;
                        // A throw from launch is caught and wrapped as a FailureResult rather than
                        // escaping invoke.
                        try {
                            settingsActivity2.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                            result = unit;
                        } catch (Throwable th) {
                            result = new FailureResult(th);
                        }
                        // Continue directly when the permission request could not be launched
                        Object failure = ResultUnwrap.exceptionOrNull(result);
                        if (failure != null) {
                            settingsActivity2.onStorageGranted(null);
                        }
                    } else {
                        settingsActivity2.onStorageGranted(null);
                    }
                }
                return unit;
            case 4:
                settingsActivity.applySearch("");
                return Unit.INSTANCE;
            case 5:
                settingsActivity.showAbout();
                return Unit.INSTANCE;
            case 6:
                settingsActivity.backupSection = BackupSection.DIAGNOSTICS;
                settingsActivity.page = "backup";
                settingsActivity.renderPage();
                return Unit.INSTANCE;
            case 7:
                Object unitValue = Unit.INSTANCE;
                SettingsActivity settingsActivity3 = settingsActivity;
                CarPlayBackgroundSession session = CarPlayBackgroundSession.INSTANCE;
                // With the background session running, a confirm prompt is shown with
                // PromptAction(3) as its pending action; otherwise a dialog quotes the estimated
                // restart time and confirms through DialogActionListener(7).
                if (session.isRunning()) {
                    String string = settingsActivity3.getString(R.string.settings_restart_bluetooth_session);
                    com.evvelin.xcertplay.fisker.ConfirmPrompt.pendingAction = new PromptAction(3);
                    com.evvelin.xcertplay.fisker.ConfirmPrompt.show(settingsActivity3, string, false);
                } else {
                    long remainingMillis = new SessionTracker(settingsActivity3).medianRestartTime();
                    String secondsUnit = settingsActivity3.getString(R.string.duration_unit_s);
                    Units appDuration = new Units(secondsUnit, AndroidUtils.requireString(R.string.duration_unit_min, settingsActivity3, secondsUnit), Objects.requireNonNull(settingsActivity3.getString(R.string.duration_unit_h)));
                    // Round up to whole seconds, at least one
                    long j = (remainingMillis + 999) / 1000;
                    AlertDialog.Builder builder = ActivityHolder.dialogBuilder(settingsActivity3).setTitle(settingsActivity3.getString(R.string.settings_restart_bluetooth)).setMessage(settingsActivity3.getString(R.string.settings_restart_bluetooth_confirm, new Object[]{ActivityHolder.formatDuration(j < 1 ? 1L : j, appDuration)})).setPositiveButton(settingsActivity3.getString(R.string.settings_restart_bluetooth_do), new DialogActionListener(7, settingsActivity3));
                    // -2 is the platform's negative-button id.
                    ActivityHolder.styleButton(builder, -2);
                    builder.setNegativeButton(settingsActivity3.getString(R.string.cancel), null).show();
                }
                return unitValue;
            case 8:
                // The update dialog gets a SettingsAction only when an API token is present;
                // without one, null is passed in its place.
                UiHelper.showUpdateDialog(settingsActivity, ActivityHolder.dialogBuilder(settingsActivity), TransportUtils.hasApiToken() ? new SettingsAction(settingsActivity, false, 29) : null, new ValueMapper(4));
                return Unit.INSTANCE;
            case 9:
                settingsActivity.refreshStatus(true);
                return Unit.INSTANCE;
            case 10:
                settingsActivity.openLogs();
                return Unit.INSTANCE;
            case 11:
                settingsActivity.showDeviceInfo();
                return Unit.INSTANCE;
            case 12:
                // Flips the expanded state, so two calls in a row restore the original view.
                settingsActivity.advancedExpanded = !settingsActivity.advancedExpanded;
                settingsActivity.renderPage();
                return Unit.INSTANCE;
            case 13:
                Set set = UsbAutoConfirmService.confirmedDevices;
                // When the accessibility settings screen cannot be opened, a message is shown
                // instead.
                if (!ConnectionGate.openAccessibilitySettings(settingsActivity)) {
                    AndroidUtils.showMessage(settingsActivity, R.string.wheel_keys_no_settings, settingsActivity, true);
                }
                return Unit.INSTANCE;
            case 14:
                // DispatchRunnable(19) runs on a new named thread, so invoke returns without
                // waiting for it.
                Thread thread = new Thread(new DispatchRunnable(19, settingsActivity), "diplay-navigation-wheel-enable");
                thread.start();
                return Unit.INSTANCE;
            case 15:
                settingsActivity.openPermissionSettings();
                return Unit.INSTANCE;
            case 16:
                // Opens the platform app-details screen for this package, addressed by a package:
                // URI built from getPackageName.
                settingsActivity.startIntent(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + settingsActivity.getPackageName())));
                return Unit.INSTANCE;
            case 17:
                // This is the same call as code 15; codes 18 and 20, and codes 27 and 28, likewise
                // share one action.
                settingsActivity.openPermissionSettings();
                return Unit.INSTANCE;
            case 18:
                settingsActivity.startPhonePairing();
                return Unit.INSTANCE;
            case 19:
                // Codes 19 and 22 start the same connect flow, with true and false as the first
                // argument and ConnectFlowCallback codes 1 and 2.
                settingsActivity.runConnectFlow(true, new ConnectFlowCallback(1, settingsActivity));
                return Unit.INSTANCE;
            case 20:
                settingsActivity.startPhonePairing();
                return Unit.INSTANCE;
            case 21:
                settingsActivity.stopPairing();
                return Unit.INSTANCE;
            case 22:
                settingsActivity.runConnectFlow(false, new ConnectFlowCallback(2, settingsActivity));
                return Unit.INSTANCE;
            case 23:
                settingsActivity.exitConfirmed = true;
                return Unit.INSTANCE;
            case 24:
                // Picks the opposite of the current theme, so dark becomes LIGHT and light becomes
                // DARK.
                Appearance appearance = settingsActivity.darkTheme ? Appearance.LIGHT : Appearance.DARK;
                // Mode 0 is the private preferences mode; apply writes in the background, so
                // applyTheme and recreateUi run without waiting for the disk write.
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putString("app_appearance", appearance.key).apply();
                settingsActivity.applyTheme();
                settingsActivity.recreateUi(true);
                return Unit.INSTANCE;
            case 25:
                settingsActivity.showSessionInfo();
                return Unit.INSTANCE;
            case 26:
                settingsActivity.openPrivacyPolicy();
                return Unit.INSTANCE;
            case 27:
                settingsActivity.openFeedback();
                return Unit.INSTANCE;
            case 28:
                settingsActivity.openFeedback();
                return Unit.INSTANCE;
            default:
                // This is the same call as code 26.
                settingsActivity.openPrivacyPolicy();
                return Unit.INSTANCE;
        }
    }
}
