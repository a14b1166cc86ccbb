package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evvelin.xcertplay.AdbClusterController;

/** The HUD and ADB cluster side of the app shell: outputs start, launch tokens end, status shows. */
public final class HudController {
    public static void start(Context context) {
        HudManager.start(context);
    }

    /** A launch with token is over; a newer launch keeps its own token. */
    public static void clearLaunch(Context context, String token) {
        if (token != null && token.equals(AdbClusterController.launchToken)) {
            AdbClusterController.launchToken = null;
        }
        Log.i("DiPlay-Cluster", "cluster launch released " + token);
    }

    public static void showStatus(Context context, String message) {
        Log.i("DiPlay-Cluster", message);
        AdbClusterController.mainHandler.post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }
}
