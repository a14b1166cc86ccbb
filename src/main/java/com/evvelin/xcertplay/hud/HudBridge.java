package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Hands the current turn guidance to the cluster overlay, and runs the DiLink 3 cluster set-up. */
public final class HudBridge {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(12));
    public static volatile Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isReady(Context context) {
        return appContext != null;
    }

    public static void refresh() {
        Context context = appContext;
        if (context != null) {
            HudOverlay.update(context, HudManager.snapshot());
        }
    }
}
