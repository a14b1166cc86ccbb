/*
 * Runs one settings-screen action on a SettingsActivity, picked by the integer kind given at
 * construction. The actions include opening screens and dialogs, resetting, leaving,
 * disconnecting, starting recorded mic playback, and reading hotspot-related state. Most kinds act
 * for their side effects and return Unit.INSTANCE, while kinds 1 and 2 return a value: a
 * preference flag or a built permission set. Any kind outside 0–19 falls to the default branch,
 * which disables the disconnect button and stops the background CarPlay session.
 */
package com.evvelin.xcertplay;

import android.os.SystemClock;
import android.view.View;

import com.coastplay.R;

import unnamed.CollectingSet;
import unnamed.Collections2;
import unnamed.SilenceProbe;
import unnamed.Task;
import unnamed.Unit;

public final class ActivityActions implements Task {
    public final int kind;
    public final SettingsActivity activity;

    public ActivityActions(int i, SettingsActivity SettingsActivity) {
        this.kind = i;
        this.activity = SettingsActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 10:
                new SettingsAction(this.activity, false, 1).invoke();
                return Unit.INSTANCE;
            case 11:
                new SettingsAction(this.activity, false, 3).invoke();
                return Unit.INSTANCE;
            case 12:
                this.activity.applySearch("");
                return Unit.INSTANCE;
            case 13:
                this.activity.openDiagnostics();
                return Unit.INSTANCE;
            case 14:
                this.activity.confirmThen(new DispatchRunnable(1, this.activity));
                return Unit.INSTANCE;
            case 15:
                this.activity.openLogs();
                return Unit.INSTANCE;
            // Kinds 16, 17 and 18 all just close the dialog.
            case 16:
                this.activity.closeDialog();
                return Unit.INSTANCE;
            case 17:
                this.activity.closeDialog();
                return Unit.INSTANCE;
            case 18:
                this.activity.closeDialog();
                return Unit.INSTANCE;
            case 19:
                this.activity.resetSettings();
                return Unit.INSTANCE;
            // Reached for any kind not matched by a case, even though it is written between 19 and
            // 0.
            default:
                // Disabling the button first means it cannot be tapped again while the stop
                // proceeds; onStopped is kind 25 of ActivityActionHandler and is handed to
                // stopWithReason wrapped in an ActionContinuation.
                SettingsActivity SettingsActivity = this.activity;
                View view = SettingsActivity.disconnectButton;
                if (view != null) {
                    view.setEnabled(false);
                }
                ActivityActionHandler onStopped = new ActivityActionHandler(25, SettingsActivity);
                ColorSchemes.onHomeDisconnect(SettingsActivity);
                CarPlayBackgroundSession.INSTANCE.stopWithReason("Home Disconnect", new ActionContinuation(9, SettingsActivity, onStopped));
                return Unit.INSTANCE;
            case 0:
                com.evvelin.xcertplay.media.AudioAnalysisResult capture = this.activity.micCapture;
                if (capture != null) {
                    final SilenceProbe probe = this.activity.micProbe;
                    // Playback starts only when both a captured clip and a probe exist; otherwise
                    // the tap does nothing.
                    if (probe != null) {
                        new Thread(new ServerTask(this.activity, probe, capture), "coastplay-mic-play").start();
                        final SettingsActivity owner = this.activity;
                        owner.micPlayStartedAt = SystemClock.elapsedRealtime();
                        // Treats pcm as 16000 entries per second: 24000 entries give 24000 * 1000
                        // / 16000 = 1500 ms, and multiplying before dividing keeps the half second
                        // that dividing first would lose.
                        owner.micPlayDurationMs = capture.pcm.length * 1000L / 16000L;
                        owner.micPlayTick.run();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Returns a boxed Boolean rather than Unit: the auto_enable flag from the private
                // diplay_car_hotspot preferences, false when never stored.
                return this.activity.getSharedPreferences("diplay_car_hotspot", 0).getBoolean("auto_enable", false);
            case 2:
                CollectingSet permissions = Collections2.startSet();
                permissions.add(Permission.HOTSPOT);
                // HOTSPOT is always included; BOOT_LAUNCH only when SettingsHelper.isBootLaunchEnabled returns true.
                if (SettingsHelper.isBootLaunchEnabled(this.activity)) {
                    permissions.add(Permission.BOOT_LAUNCH);
                }
                return Collections2.finishSet(permissions);
            case 3:
                this.activity.showHotspotHelp();
                return Unit.INSTANCE;
            case 4:
                this.activity.updateHeader(false);
                return Unit.INSTANCE;
            case 5:
                // When accessibility settings cannot be opened, a message says there is no
                // settings screen for wheel keys.
                if (!ConnectionGate.openAccessibilitySettings(this.activity)) {
                    AndroidUtils.showMessage(this.activity, R.string.wheel_keys_no_settings, this.activity, true);
                }
                return Unit.INSTANCE;
            case 6:
                if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
                    HostActions host = (HostActions) this.activity.host;
                    // A null screenController counts as being over CarPlay, so the branch goes to
                    // handleBack; single-window mode is entered only when a controller exists and
                    // reports it is not over CarPlay.
                    if (!(host.host.screenController != null ? host.host.screenController.overCarPlay : true)) {
                        host.host.enterSingleWindowMode("CarPlay asked for");
                    } else {
                        host.handleBack();
                    }
                } else {
                    // With no CarPlay session running, the tap leaves the screen through
                    // leave(true, false).
                    this.activity.leave(true, false);
                }
                return Unit.INSTANCE;
            case 7:
                this.activity.showAbout();
                return Unit.INSTANCE;
            case 8:
                this.activity.leave(false, false);
                return Unit.INSTANCE;
            case 9:
                this.activity.page = "settings";
                this.activity.renderPage();
                return Unit.INSTANCE;
        }
    }
}
