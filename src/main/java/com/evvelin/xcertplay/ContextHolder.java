/*
 * Pairs a context-like object with a start flag and a volatile cache slot. The Activity
 * constructor stores the application context, not the activity itself.
 */
package com.evvelin.xcertplay;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MultiActionTask;

public final class ContextHolder {
    public final Object context;
    public final AtomicBoolean started;
    public volatile Object cached;

    public ContextHolder(Activity activity) {
        this.context = activity.getApplicationContext();
        this.started = new AtomicBoolean();
    }

    public ContextHolder(MultiActionTask multiActionTask) {
        this.context = multiActionTask;
        this.started = new AtomicBoolean();
    }
}
