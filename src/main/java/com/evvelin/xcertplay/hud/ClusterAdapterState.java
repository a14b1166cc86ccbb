package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.Intent;

/**
 * The BYD cluster output: guidance goes to the installed cluster app as an explicit broadcast, or
 * to the factory-test stand-in. pendingGuidance is what should show, overlay what was last sent.
 * Guarded by LOCK.
 */
public final class ClusterAdapterState {
    public static final ClusterAdapterState INSTANCE = new ClusterAdapterState();
    public static final ClusterAdapterState instance = INSTANCE;
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;
    public static final String ACTION = "com.coastplay.action.CLUSTER_GUIDANCE";
    public static final RouteTracker tracker = new RouteTracker(0);
    public static final PendingTask pendingTask = new PendingTask();
    public static volatile Context appContext;
    public static ClusterAdapter adapter;
    public static FactoryTestCluster factoryTest;
    public static boolean available;
    public static boolean pollingStarted;
    public static boolean enabled;
    public static boolean paused;
    public static Object connection;
    public static ClusterTurnGuidance pendingGuidance;
    public static ClusterTurnGuidance overlay;

    /** Every second: follows the navigation switch and drops guidance that went stale. */
    public static void poll() {
        synchronized (LOCK) {
            Context context = appContext;
            if (!available || context == null) {
                return;
            }
            boolean wanted = HudOverlayChecker.isNavigationOverlayEnabled(context);
            connection = factoryTest != null ? factoryTest : adapter;
            if (enabled && !wanted) {
                tracker.reset();
                clearDisplay();
            }
            enabled = wanted;
            if (pendingGuidance != null && tracker.activeGuidance() == null) {
                clearDisplay();
            }
        }
    }

    public static void setGuidance(boolean force) {
        AppleManeuver maneuver = tracker.toRouteDetails();
        if (maneuver == null) {
            clearDisplay();
            return;
        }
        ManeuverParts parts = ServiceReplyParser.toManeuverParts(maneuver);
        pendingGuidance = new ClusterTurnGuidance(parts.icon, parts.roundaboutExit, parts.distanceMeters, parts.road,
                maneuver.arrivalEpochSeconds, maneuver.remainingSeconds, maneuver.remainingMeters);
        if (force || !pendingGuidance.equals(overlay)) {
            publish();
        }
    }

    public static void clearDisplay() {
        pendingGuidance = null;
        publish();
    }

    public static void refresh() {
        publish();
    }

    /** Sends what should show, nothing while paused; an absent guidance clears the cluster. */
    public static void publish() {
        Object target = connection;
        Context context = appContext;
        ClusterTurnGuidance guidance = paused ? null : pendingGuidance;
        if (target == null || context == null) {
            return;
        }
        if (target instanceof FactoryTestCluster) {
            ((FactoryTestCluster) target).show(guidance);
        } else {
            Intent intent = new Intent(ACTION).setPackage(((ClusterAdapter) target).packageName);
            intent.putExtra("active", guidance != null);
            if (guidance != null) {
                intent.putExtra("icon", guidance.icon);
                intent.putExtra("roundabout_exit", guidance.roundaboutExit);
                intent.putExtra("distance_m", guidance.distanceMeters);
                intent.putExtra("road", guidance.road);
                intent.putExtra("arrival_epoch_s", guidance.arrivalEpochSeconds);
                intent.putExtra("remaining_s", guidance.remainingSeconds);
                intent.putExtra("remaining_m", guidance.remainingMeters);
            }
            context.sendBroadcast(intent);
        }
        overlay = guidance;
    }

    public final void clear() {
        synchronized (LOCK) {
            pendingTask.cancel();
            tracker.reset();
            pendingGuidance = null;
            if (enabled && overlay != null) {
                publish();
            }
        }
    }
}
