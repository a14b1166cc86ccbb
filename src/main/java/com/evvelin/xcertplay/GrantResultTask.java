package com.evvelin.xcertplay;

import com.evvelin.xcertplay.adb.AdbState;

import java.util.List;

import unnamed.ScreenState;

/**
 * Hands a finished permission grant back to its listener on the UI thread, unless the settings
 * screen is closing or gone.
 */
public final class GrantResultTask implements Runnable {
    public final SettingsActivity activity;
    public final boolean grantedAll;
    public final List checks;
    public final ScreenState status;
    public final GrantListener listener;

    public GrantResultTask(SettingsActivity activity, boolean grantedAll, List checks, ScreenState status, GrantListener listener) {
        this.activity = activity;
        this.grantedAll = grantedAll;
        this.checks = checks;
        this.status = status;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (this.activity.isClosing() || this.activity.isTornDown()) {
            return;
        }
        this.listener.onGrantResult(this.grantedAll, (AdbState) this.status.value);
    }
}
