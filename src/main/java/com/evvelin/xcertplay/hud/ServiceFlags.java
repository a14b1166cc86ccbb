package com.evvelin.xcertplay.hud;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** Switches shared by the turn-guidance outputs; tick() runs every second once started. */
public final class ServiceFlags {
    public static volatile boolean suppressed;
    public static volatile Context appContext;
    public static final AtomicBoolean started = new AtomicBoolean();

    /** Guidance that went stale by the clock is withdrawn even when no frame arrives. */
    public static void tick() {
        if (appContext != null) {
            HudManager.publishState();
        }
    }
}
