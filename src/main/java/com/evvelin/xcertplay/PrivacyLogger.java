package com.evvelin.xcertplay;

import android.content.Context;

/** Whether the logs leave out personal data (names, numbers, addresses): the "privacy_logs" setting. */
public abstract class PrivacyLogger {
    public static volatile boolean enabled;

    /** Reads the setting again after it changed. */
    public static void refresh(Context context) {
        enabled = context.getSharedPreferences("diplay", 0).getBoolean("privacy_logs", false);
    }
}
