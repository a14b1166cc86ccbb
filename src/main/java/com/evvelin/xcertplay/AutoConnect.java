package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The automatic connect to the chosen iPhone: whether it is held off, and opening CarPlay for it
 * the way PhoneBluetoothReceiver does (DiPlayActivity with the auto-connect extra).
 */
public final class AutoConnect {
    private AutoConnect() {
    }

    /** Held off for a while after the user disconnected from the home screen. */
    public static boolean shouldHoldOff(Context context) {
        return ColorSchemes.isSuppressed(context);
    }

    /** newTask starts the window in a task of its own, as from the background. */
    public static void connectToCar(Context context, boolean newTask) {
        Intent launch = new Intent(context, DiPlayActivity.class)
                .putExtra(context.getPackageName() + ".AUTO_CONNECT_SELECTED_PHONE", PhoneBluetoothReceiver.AUTO_CONNECT_VALUE);
        if (newTask) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(launch);
        } catch (RuntimeException e) {
            Log.w(PhoneBluetoothReceiver.TAG, "CarPlay could not be opened: " + e.getClass().getSimpleName());
        }
    }
}
