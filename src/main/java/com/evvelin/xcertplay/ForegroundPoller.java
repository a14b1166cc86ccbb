package com.evvelin.xcertplay;

import android.content.Context;

import unnamed.UnaryFunction;

/**
 * Follows the foreground app through usage events. Each poll (ActionTask 21) reads the events
 * since queryStart, keeps the package of the last resume and reports it here; the listener hears
 * only changes.
 */
public final class ForegroundPoller {
    public final Context context;
    public final UnaryFunction listener;
    public long queryStart;
    public long lastResumeTime;
    public String foregroundPackage;
    public String reported;

    public ForegroundPoller(Context context, UnaryFunction listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        // The first poll looks back a minute, so an app resumed just before is found.
        this.queryStart = System.currentTimeMillis() - 60000L;
    }

    public final void onForegroundChanged(String packageName) {
        if (!packageName.equals(this.reported)) {
            this.reported = packageName;
            this.listener.invoke(packageName);
        }
    }
}
