package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.update.DefaultTransport;

/** Sets up the update transport (the release server's token and the background checks) for the screens. */
public final class TransportSetup {
    private TransportSetup() {
    }

    /** Loads the release server token before anything asks the server. */
    public static void prepare(Context context) {
        TransportUtils.loadApiToken(context);
    }

    public static void attach(SettingsActivity screens) {
        TransportUtils.loadApiToken(screens);
        TransportUtils.logOfflineStatus(screens, false);
    }

    public static void scheduleBackgroundUpdates(Context context) {
        TransportUtils.scheduleUpdateChecks(context);
    }

    /** The transport the screens use for update and feedback requests. */
    public static DefaultTransport create(SettingsActivity screens, SharedPreferences options) {
        TransportUtils.loadApiToken(screens);
        return DefaultTransport.INSTANCE;
    }
}
