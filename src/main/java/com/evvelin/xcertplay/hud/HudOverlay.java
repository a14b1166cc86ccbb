package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.AdbClusterActivity;
import com.evvelin.xcertplay.AdbClusterController;

/** Turn guidance drawn over the ADB cluster picture; null clears it. */
public final class HudOverlay {
    public static void update(Context context, ClusterTurnGuidance guidance) {
        AdbClusterController.turnGuidance = guidance;
        AdbClusterController.mainHandler.post(() -> {
            AdbClusterActivity activity = AdbClusterController.hudActivityRef.get();
            if (activity != null) {
                activity.updateOverlay();
            }
        });
    }
}
