/*
 * Coordinates the car display outputs and the route guidance sent to them. start chooses between
 * the standalone output and the HUD and cluster outputs, queues a startup task on each chosen
 * serial runner, starts a once-only one-second periodic task, and stores the application context
 * for song display, bridge, call and telecom code. snapshot turns the route tracker into a
 * ClusterTurnGuidance under lock, and publishState passes it to the listener only when it differs
 * from the last one. onSessionEnd resets every runner, clears the overlay, call cache and CarPlay
 * call source, then either resets the route or marks it stale.
 */
package com.evvelin.xcertplay.hud;

import android.content.ComponentName;
import android.content.Context;

import com.evvelin.xcertplay.SerialTaskRunner;
import com.evvelin.xcertplay.TaskDispatcher;
import unnamed.DelegatingRunnable;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.fisker.TaskRunnable;
import com.evvelin.xcertplay.telecom.PhoneAudioSession;
import com.evvelin.xcertplay.telecom.CallKind;
import com.evvelin.xcertplay.telecom.TelecomController;
import com.evvelin.xcertplay.telecom.TelecomState;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.BoundMethodReference;
import unnamed.ContentEquality;
import unnamed.ContextTask;
import unnamed.OverlayState;
import unnamed.UnaryFunction;

// Starts and resets the HUD, cluster and standalone outputs and publishes the
// current turn guidance built from the live route.
public final class HudManager {

    /**
     * Guards state and lastState; Java monitors are reentrant, so publishState can call snapshot
     * while holding it.
     */
    public static final Object lock = new Object();

    // The live route state.
    public static final RouteTracker state = new RouteTracker(17);

    // Last guidance handed to the listener, so only changed values are pushed.
    public static volatile UnaryFunction listener;
    /**
     * Written only in publishState under lock, and compared by content there rather than by
     * identity.
     */
    public static ClusterTurnGuidance lastState;

    // True when the standalone output is used instead of the HUD and cluster outputs. Set in start().
    public static volatile boolean standalone = false;

    /**
     * Each runner gets a name and a bound reference to the matching output's clear() method;
     * onSessionEnd resets all four.
     */
    public static final SerialTaskRunner standaloneOutput = new SerialTaskRunner("diplay-standalone-output",
            new BoundMethodReference(0, HudServiceState.INSTANCE, HudServiceState.class, "clear", "clear()V", 0, 24));
    public static final SerialTaskRunner hudOutput = new SerialTaskRunner("diplay-hud-output",
            new BoundMethodReference(0, SomeIpWatcher.INSTANCE, SomeIpWatcher.class, "clear", "clear()V", 0, 23));
    public static final SerialTaskRunner clusterOutput = new SerialTaskRunner("diplay-cluster-output",
            new BoundMethodReference(0, ClusterAdapterState.INSTANCE, ClusterAdapterState.class, "clear", "clear()V", 0, 21));
    public static final SerialTaskRunner fceClusterOutput = new SerialTaskRunner("diplay-fce-cluster-output",
            new BoundMethodReference(0, FceClusterOutput.INSTANCE, FceClusterOutput.class, "clear", "clear()V", 0, 22));

    // Sets the suppressed flag and the cluster's paused state; the cluster is refreshed when it is connected.
    public static void setSuppressed(boolean suppressed) {
        ServiceFlags.suppressed = suppressed;
        synchronized (ClusterAdapterState.lock) {
            // Done under the cluster's own lock so the paused flag and the refresh are not split
            // by other holders of that lock.
            ClusterAdapterState.paused = suppressed;
            if (ClusterAdapterState.connection != null) {
                ClusterAdapterState.refresh();
            }
        }
    }

    // Current guidance built from the live route, or null when no route is active.
    public static ClusterTurnGuidance snapshot() {
        synchronized (lock) {
            AppleManeuver it = state.toRouteDetails();
            if (it != null) {
                // Icon, roundabout exit, distance and road come from the maneuver parts; arrival
                // time and remaining seconds and meters come straight from the route details.
                ManeuverParts maneuver = ServiceReplyParser.toManeuverParts(it);
                int component1 = maneuver.icon;
                int component2 = maneuver.roundaboutExit;
                int component3 = maneuver.distanceMeters;
                return new ClusterTurnGuidance(component1, component2, component3, maneuver.road,
                        it.arrivalEpochSeconds, it.remainingSeconds, it.remainingMeters);
            }
            return null;
        }
    }

    public static void publishState() {
        ClusterTurnGuidance guidance;
        synchronized (lock) {
            guidance = snapshot();
            // An unchanged value returns before lastState or the listener is touched.
            if (ContentEquality.areEqual(guidance, lastState)) {
                return;
            }
            lastState = guidance;
        }
        // The listener is read and called after the lock is released, so listener code does not
        // run while route state is locked.
        UnaryFunction guidanceWriter = listener;
        if (guidanceWriter != null) {
            guidanceWriter.invoke(guidance);
        }
    }

    /**
     * Can be called more than once; the outputs and contexts are set again each time, but the
     * periodic executor is created only once.
     */
    public static void start(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Reading the component initializes StandaloneReceiver.
        ComponentName receiverComponent = StandaloneReceiver.COMPONENT;

        // Decided on each start call and read by other code through the volatile field.
        standalone = ServiceReplyParser.isStandalone(applicationContext);

        if (standalone) {
            standaloneOutput.enqueue(new TaskDispatcher(applicationContext, 15));
        } else {
            hudOutput.enqueue(new TaskDispatcher(applicationContext, 16));
            clusterOutput.enqueue(new TaskDispatcher(applicationContext, 17));
        }

        // Checked separately from the standalone choice, so the FCE cluster output can run in
        // either mode.
        if (FceClusterOutput.isAvailable()) {
            fceClusterOutput.enqueue(new TaskDispatcher(applicationContext, 18));
        }

        ServiceFlags.appContext = applicationContext.getApplicationContext();
        // compareAndSet lets only the first caller create the single-thread executor, which runs
        // the task every 1000 ms after a 1000 ms delay.
        if (ServiceFlags.started.compareAndSet(false, true)) {
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(9))
                    .scheduleAtFixedRate(new TaskRunnable(7), 1000L, 1000L, TimeUnit.MILLISECONDS);
        }
        ClusterSongDisplay.appContext = applicationContext.getApplicationContext();
        HudBridge.init(applicationContext);

        BydCallController.appContext = applicationContext.getApplicationContext();
        TelecomState.INSTANCE.start(applicationContext);
    }

    // Shows a message on the overlay and schedules its removal after three seconds.
    public static void showOverlay(Integer source, String msg) {
        Context context = ClusterSongDisplay.appContext;
        // Returns silently until start has set the song display's context.
        if (context == null) {
            return;
        }
        // A fresh token per call is stored as the current one and handed to the hide task, so each
        // later call replaces it with its own.
        Object token = new Object();
        OverlayState overlayState = ClusterSongDisplay.overlayState;
        ClusterSong request;
        synchronized (overlayState) {
            ClusterSongDisplay.token = token;
            ClusterSong previous = (ClusterSong) overlayState.request;
            // The playing flag is carried over from the previous request, or true when there was
            // none.
            request = ClusterSongDisplay.current = new ClusterSong(msg,
                    previous != null ? previous.playing : true, null, source, 4);
        }
        ScheduledExecutorService executor = ClusterSongDisplay.executor;
        // The show task runs now and the hide task 3000 ms later, both on the song display's
        // executor.
        executor.execute(new OverlayShowTask(context, request, 0));
        executor.schedule(new OverlayHideTask(context, token, 0), 3000L, TimeUnit.MILLISECONDS);
    }

    public static void onSessionEnd(boolean keepState) {
        standaloneOutput.reset();
        hudOutput.reset();
        clusterOutput.reset();
        fceClusterOutput.reset();

        // The overlay is cleared and redrawn under its own lock, and only once start has set a
        // context.
        Context overlayContext = ClusterSongDisplay.appContext;
        if (overlayContext != null) {
            OverlayState overlayState = ClusterSongDisplay.overlayState;
            synchronized (overlayState) {
                overlayState.primary = null;
                overlayState.secondary = null;
                overlayState.shown = false;
                overlayState.request = null;
                ClusterSongDisplay.redraw(overlayContext);
            }
        }

        BydCallController.started = false;
        TelecomState.enabled = false;
        TelecomController session = TelecomState.controller;
        if (session != null) {
            // Only the CarPlay call source is removed; other sources stay in the session.
            CallKind kind = CallKind.CARPLAY_CALL;
            synchronized (session.lock) {
                session.activeSources.remove(kind);
            }
            // The audio cleanup runs on the telecom executor rather than on the caller's thread.
            PhoneAudioSession cleanup = new PhoneAudioSession(session, 0);
            ScheduledExecutorService telecomExecutor = (ScheduledExecutorService) TelecomState.executor.getValue();
            telecomExecutor.execute(new DelegatingRunnable(12, cleanup));
        }

        CallStateCache callCache = BydCallController.callSlot;
        // Entries and the current call are cleared together under the cache's monitor.
        synchronized (callCache) {
            ((LinkedHashMap) callCache.entries).clear();
            callCache.current = null;
        }
        Context callContext = BydCallController.appContext;
        if (callContext != null) {
            BydCallController.scheduler.execute(new ContextTask(callContext, 19));
        }

        // A full reset is followed by publishState after the lock is released, so the listener
        // receives the new guidance if it differs from the last.
        if (!keepState) {
            synchronized (lock) {
                state.reset();
            }
            publishState();
        } else {
            // Keep the route tracker but drop the pending route and mark it stale.
            synchronized (lock) {
                // Nothing is published on this path, so the listener keeps the last guidance it
                // received.
                state.pending = false;
                state.frameTime = null;
            }
        }
    }
}
