/*
 * Holds hotspot shutdown state in statics behind a single shared instance, and INSTANCE and
 * instance are the same object. timeoutFor reads the user's timeout settings through appContext.
 * scheduleOff uses that timeout only to decide whether the hotspot stays on. While
 * ReconnectPlanner reports a pending reconnect, scheduleOff stores the reason in lastReason
 * instead of scheduling. Otherwise it passes the reason to offScheduler.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class HotspotController {
    public static final HotspotController INSTANCE;
    public static final HotspotController instance;

    /**
     * Written in the shown code only by scheduleOff, when a reconnect is pending.
     */
    public static FiskerNotice lastReason;

    /**
     * Cleared at the start of every scheduleOff call.
     */
    public static ScheduledFuture pendingOff;

    /**
     * Volatile, so a context set on one thread is seen by the next timeoutFor call. While it is
     * null, every reason gets 60000 ms.
     */
    public static volatile Context appContext;

    public static final ScheduledExecutorService scheduler;

    public static final FiskerDispatcher offScheduler;

    /** Delay in ms before the hotspot goes off for this reason, or null to keep it on. */
    public static Long timeoutFor(FiskerNotice reason) {
        // For after-CarPlay, -1 means never, while 0 gives an immediate 0 ms. For no-iPhone, any
        // value of 0 or less means never. Every other reason gets 60 s. For example, a setting of
        // 30 gives 30000.
        Integer seconds;
        Context context = appContext;
        if (context == null) {
            return 60000L;
        }
        switch (reason) {
            case HOTSPOT_OFF_AFTER_CARPLAY:
                seconds = CarPlaySettings.getHotspotOffAfterCarPlaySeconds(context);
                if (seconds == -1) {
                    seconds = null;
                }
                break;
            case HOTSPOT_OFF_NO_IPHONE:
                seconds = CarPlaySettings.getHotspotNoPhoneSeconds(context);
                if (seconds <= 0) {
                    seconds = null;
                }
                break;
            default:
                seconds = 60;
                break;
        }
        if (seconds != null) {
            // Multiplying by a long keeps large second counts from overflowing int.
            return seconds.intValue() * 1000L;
        }
        return null;
    }

    static {
        HotspotController hotspotController = new HotspotController();
        INSTANCE = hotspotController;
        instance = hotspotController;

        com.evvelin.xcertplay.NamedThreadFactory tf = new com.evvelin.xcertplay.NamedThreadFactory(21);
        scheduler = Executors.newSingleThreadScheduledExecutor(tf);
        offScheduler = new FiskerDispatcher(10);
    }

    /**
     * Hands the hotspot shutdown on to the off scheduler, unless the timeout is
     * Never or a reconnect is planned; in that case the reason is kept for later.
     */
    public final void scheduleOff(FiskerNotice reason) {
        // The checks and the lastReason write run under the instance lock. The hand-off to
        // offScheduler happens after the lock is released.
        synchronized (this) {
            pendingOff = null;
            // The delay is computed here only to test for null; offScheduler receives the reason,
            // not the delay.
            if (timeoutFor(reason) == null) {
                Log.i("CarPlay-Fisker-Hotspot", "hotspot stays on: Never");
                return;
            }
            if (ReconnectPlanner.pendingReconnectReason != null) {
                lastReason = reason;
                Log.i("CarPlay-Fisker-Hotspot", "hotspot stays on: reconnect planned (" + ReconnectPlanner.pendingReconnectReason + "); off once none is");
                return;
            }
        }
        offScheduler.schedule(reason);
    }

}
