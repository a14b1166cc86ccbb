/*
 * Tears a session down in a fixed order. It closes the controller, releases the media pipeline,
 * shuts down the activity's io executor, stops the VPN service if asked to, and stops
 * DiPlaySessionService. It then shuts down the main executor and posts follow-up work to the main
 * handler. When a debug logger is given, it records timing lines measured from startedAtMs, and
 * when stopVpn is set it ends the whole process.
 */
package com.evvelin.xcertplay;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.media.MediaPipeline;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.DispatchRunnable2;

public final class ShutdownRunnable
implements Runnable {
    public final SessionController controller;
    public final DebugLogger logger;
    public final CarPlayHostActivity activity;
    /**
     * Must come from SystemClock.elapsedRealtime, since both log lines subtract it from that
     * clock; for example, starting at 10000 and logging at 10450 prints elapsedMs=450.
     */
    public final long startedAtMs;
    public final MediaPipeline mediaSession;
    public final boolean stopVpn;
    public final DeferredValue onDone;

    public ShutdownRunnable(SessionController sessionController, DebugLogger debugLogger, CarPlayHostActivity carPlayHostActivity, long startedAtMs, MediaPipeline mediaPipeline, boolean stopVpn, DeferredValue deferredValue) {
        this.controller = sessionController;
        this.logger = debugLogger;
        this.activity = carPlayHostActivity;
        this.startedAtMs = startedAtMs;
        this.mediaSession = mediaPipeline;
        this.stopVpn = stopVpn;
        this.onDone = deferredValue;
    }

    @Override
    public final void run() {
        SessionController controller = this.controller;
        if (controller != null) {
            controller.close();
        }
        // With no controller there is nothing to close, so the shutdown counts as clean.
        boolean clean;
        if (controller != null) {
            clean = controller.isCleanlyClosed();
        } else {
            clean = true;
        }
        DebugLogger logger = this.logger;
        long startedAtMs = this.startedAtMs;
        if (logger != null) {
            String message = "Shutdown: controller closed clean=" + clean + " elapsedMs=" + (SystemClock.elapsedRealtime() - startedAtMs);
            logger.log(CarPlayHostActivity.formatTimestamp(System.currentTimeMillis(), message));
        }
        // The activity is used unconditionally from here on, so it must be non-null even when the
        // other inputs are null.
        CarPlayHostActivity activity = this.activity;
        MediaPipeline mediaPipeline = this.mediaSession;
        if (mediaPipeline != null) {
            activity.releaseMediaPipeline(mediaPipeline);
        }
        activity.ioExecutor.shutdown();
        boolean stopVpn = this.stopVpn;
        if (stopVpn) {
            activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), CarPlayVpnService.class));
        }
        Log.i("xcertplay-usb", "shutdown complete clean=" + clean);
        activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(), DiPlaySessionService.class));
        if (logger != null) {
            String completeMessage = "Shutdown complete clean=" + clean + " elapsedMs=" + (SystemClock.elapsedRealtime() - startedAtMs);
            logger.log(CarPlayHostActivity.formatTimestamp(System.currentTimeMillis(), completeMessage));
        }
        activity.executor.shutdown();
        // Both posts run later on the main thread in posting order: first the DispatchRunnable2,
        // then onDone.invoke.
        activity.mainHandler.post(new DispatchRunnable2(18, activity, logger));
        activity.mainHandler.post(this.onDone::invoke);
        // A stopVpn shutdown also ends the process; it waits 300 ms first only when there was a
        // controller, and an interrupt during that wait just ends the pause early.
        if (stopVpn) {
            if (controller != null) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException interruptedException) {}
            }
            // Kills the app's own process, so nothing after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
