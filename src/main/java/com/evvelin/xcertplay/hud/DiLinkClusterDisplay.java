package com.evvelin.xcertplay.hud;

import android.content.Context;

import unnamed.Task;

/**
 * The DiLink 3 cluster display. Preparing it waits for the cluster to settle after the mode
 * change, then has the host lay out the cluster picture again.
 */
public final class DiLinkClusterDisplay {
    public static volatile Context appContext;
    public static volatile boolean prepared;
    public final Context context;

    public DiLinkClusterDisplay(Context context) {
        this.context = context;
    }

    public static boolean isPrepared(Context context) {
        return prepared;
    }

    public static DiLinkClusterDisplay open(Context context) {
        return new DiLinkClusterDisplay(context.getApplicationContext());
    }

    /** Runs settle, then refresh and onPrepared; true once prepared. clock stamps the preparation. */
    public final Object prepare(Task onPrepared, Task clock, Task refresh, Task settle) {
        long started = ((Number) clock.invoke()).longValue();
        settle.invoke();
        refresh.invoke();
        onPrepared.invoke();
        prepared = true;
        android.util.Log.i("DiPlay-BYD-DiLink3", "cluster settled in " + (((Number) clock.invoke()).longValue() - started) + " ms");
        return Boolean.TRUE;
    }
}
