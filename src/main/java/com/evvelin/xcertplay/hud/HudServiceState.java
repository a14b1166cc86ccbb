package com.evvelin.xcertplay.hud;

import android.content.Context;

import java.util.function.BiConsumer;

/**
 * The standalone HUD output: route frames go through the tracker; the poll (every 250 ms) keeps
 * the service bound and sends the current guidance when it changed. Guarded by LOCK.
 */
public final class HudServiceState {
    public static final HudServiceState INSTANCE = new HudServiceState();
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;
    public static final RouteTracker tracker = new RouteTracker(0);
    public static final PendingTask pendingTask = new PendingTask();
    public static volatile Context appContext;
    public static HudServiceClient client;
    public static boolean started;
    public static HudSession session;
    public static HudGuidance shown;
    public static final BiConsumer<Integer, byte[]> sink = (messageId, payload) -> {
        HudState change = tracker.processFrame(messageId, payload);
        if (change == HudState.GUIDANCE && session == null) {
            session = new HudSession();
        }
        if (change != HudState.NONE) {
            publish();
        }
    };

    public static void poll() {
        synchronized (LOCK) {
            HudServiceClient current = client;
            if (current != null) {
                current.connect();
                publish();
            }
        }
    }

    /** Sends the guidance when it differs from what the HUD shows; no guidance clears it. */
    public static void publish() {
        HudServiceClient current = client;
        HudGuidance guidance = tracker.toRouteInfo();
        if (current == null || (guidance == null ? shown == null : guidance.equals(shown))) {
            return;
        }
        if (current.send(guidance)) {
            shown = guidance;
            if (guidance == null) {
                session = null;
            }
        }
    }

    public final void clear() {
        synchronized (LOCK) {
            pendingTask.cancel();
            HudSession current = session;
            if (current != null) {
                current.task.cancel();
            }
            tracker.reset();
            publish();
            session = null;
        }
    }
}
