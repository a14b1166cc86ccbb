package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.pm.PackageManager;

public final class HudServicePresence {
    /** True when the standalone HUD service is installed. */
    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getServiceInfo(HudServiceClient.COMPONENT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException missing) {
            return false;
        }
    }
}
