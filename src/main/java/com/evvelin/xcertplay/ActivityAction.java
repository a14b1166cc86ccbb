package com.evvelin.xcertplay;

import android.content.DialogInterface;

import com.coastplay.R;
import com.evvelin.xcertplay.adb.AdbState;

/**
 * Posted or clicked actions on a screen. Kinds 0, 1, 3 and 4 show the outcome of an ADB request on
 * the settings page; 10 and 19 answer the report and permission dialogs; 15 redraws the host's
 * connection screen and reruns the Wi-Fi driver dialog once a queued action has run.
 */
public final class ActivityAction implements Runnable, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final AdbState state;

    public ActivityAction(AdbState state, SettingsActivity target, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    public ActivityAction(SettingsActivity target, AdbState state, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    public ActivityAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.state = null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        run();
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10:
                new SettingsAction2(3, (SettingsActivity) this.target).invoke("diagnostic-report.txt");
                return;
            case 15:
                ((CarPlayHostActivity) this.target).updateConnectionScreen();
                new DispatchTask2(13).run();
                return;
            case 19:
                ((SettingsActivity) this.target).refreshUi();
                return;
            default:
                SettingsActivity host = (SettingsActivity) this.target;
                if (host.isActivityFinishing() || host.isActivityDestroyed()) {
                    return;
                }
                AdbState state = this.state;
                if (state == null || state == AdbState.READY) {
                    host.adbWarning = null;
                } else if (state == AdbState.NOT_APPROVED) {
                    host.adbWarning = Integer.valueOf(R.string.adb_not_approved);
                } else if (state == AdbState.PAIRING_ONLY || state == AdbState.UNSUPPORTED) {
                    host.adbWarning = Integer.valueOf(R.string.adb_pairing_only);
                } else {
                    host.adbWarning = Integer.valueOf(host.adbUnavailableMessage());
                }
                if (this.kind <= 1) {
                    // An ADB grant (BackgroundTask) or authorization ended: its result is reported and
                    // the grant's operationRunning cleared. Nothing follows a success.
                    unnamed.ScreenState result = new unnamed.ScreenState();
                    result.value = state;
                    new PendingActionRunnable(host, state == AdbState.READY, java.util.Collections.emptyList(), result, new CallbackTask(0, null)).run();
                }
                host.refreshCurrentTab();
                return;
        }
    }
}
