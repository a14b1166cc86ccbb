package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.pm.PackageManager;

/** A BYD cluster app is installed. */
public final class OemClusterSupport {
    public static final OemClusterSupport INSTANCE = new OemClusterSupport();

    public static boolean isSupported(Context context) {
        for (Object adapter : ClusterAdapter.ALL) {
            try {
                context.getPackageManager().getPackageInfo(((ClusterAdapter) adapter).packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException missing) {
            }
        }
        return false;
    }
}
