package com.evvelin.xcertplay;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app of the recents list: how to launch it, its label and icon, and what the icon was made
 * from, so an unchanged entry can be reused.
 */
public final class RecentApp {
    public final String packageName;
    public final String label;
    public final Bitmap icon;
    public final Intent intent;
    public final long lastUpdateTime;
    public final String iconStyleKey;

    public RecentApp(String packageName, String label, Bitmap icon, Intent intent, long lastUpdateTime, String iconStyleKey) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
        this.lastUpdateTime = lastUpdateTime;
        this.iconStyleKey = iconStyleKey;
    }
}
