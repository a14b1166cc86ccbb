package com.evvelin.xcertplay;

import android.content.Intent;

/**
 * An app the quick menu's app bar is about to open.
 */
public final class PendingAppLaunch {
    public final String appLabel;
    public final Intent intent;

    public PendingAppLaunch(String appLabel, Intent intent) {
        this.appLabel = appLabel;
        this.intent = intent;
    }
}
