package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;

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
        AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(this.appContext), "127.0.0.1", 5555);
        try {
            state = client.connect(true);
        } catch (Throwable e) {
            state = AdbState.UNREACHABLE;
        } finally {
            client.close();
        }
        this.activity.runOnUi(new ActivityAction(this.activity, state, 1));
    }
}
