package com.evvelin.xcertplay.update;

import android.content.Context;

/**
 * The app version a feedback report is filed under.
 */
public final class BuildInfo {
    /** The version name, or "?" when the package cannot be read. */
    public static String versionString(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "?";
        } catch (Exception e) {
            return "?";
        }
    }
}
