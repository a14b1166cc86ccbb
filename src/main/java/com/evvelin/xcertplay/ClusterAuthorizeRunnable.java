package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbState;

import java.util.Collections;

/**
 * Connects to the head unit's adbd offering the app's key, so the user can approve it for the
 * cluster launch; the outcome is shown on the settings page.
 */
public final class ClusterAuthorizeRunnable implements Runnable {
    public final SettingsActivity activity;
    public final Context appContext;

    public ClusterAuthorizeRunnable(SettingsActivity activity, Context appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        AdbState state;
        try {
            state = AdbGrants.run(this.appContext, Collections.emptyList(), true);
        } catch (Throwable e) {
            state = AdbState.UNREACHABLE;
        }
        this.activity.runOnUi(new ActivityAction(this.activity, state, 1));
    }
}
