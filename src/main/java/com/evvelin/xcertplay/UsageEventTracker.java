/*
 * Holds what usage-event tracking relies on: the application context, a main-looper handler, a
 * single-thread scheduled executor, an insertion-ordered map, a reflected Event method and a
 * listener. The constructor only gathers these and schedules nothing.
 */
package com.evvelin.xcertplay;

import android.app.usage.UsageEvents;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.CarPlayEventHandler;
import unnamed.FailureResult;

public final class UsageEventTracker {
    public final Context context;
    public final LinkedHashMap seenEvents;
    public final ScheduledExecutorService executor;
    public final Method displayIdMethod;
    public final CarPlayEventHandler listener;
    public final Handler mainHandler;
    /**
     * Volatile, so a write on one thread is seen by other threads without locking.
     */
    public volatile boolean stopped;
    public ClusterActivityState state = new ClusterActivityState(0);
    /**
     * Set once per instance, at construction, from defaultQueryStart.
     */
    public long queryStart = defaultQueryStart();

    public UsageEventTracker(CarPlayHostActivity carPlayHostActivity, CarPlayEventHandler carPlayEventHandler) {
        boolean succeeded;
        this.listener = carPlayEventHandler;
        this.context = carPlayHostActivity.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadScheduledExecutor();
        Object methodOrFailure = null;
        this.seenEvents = new LinkedHashMap();
        // Looked up reflectively; stays null when the method is unavailable.
        try {
            // A null parameter array selects the no-argument overload; any Throwable, such as
            // NoSuchMethodException, becomes a FailureResult.
            methodOrFailure = UsageEvents.Event.class.getMethod("getInstanceId", null);
        } catch (Throwable error) {
            methodOrFailure = new FailureResult(error);
        }
        boolean available = false;
        if (methodOrFailure instanceof FailureResult) {
            succeeded = false;
        } else {
            succeeded = true;
        }
        if (succeeded) {
            available = true;
        }
        this.displayIdMethod = available ? (Method) methodOrFailure : null;
    }

    public static final long defaultQueryStart() {
        // Wall-clock time minus time since boot estimates boot time in epoch milliseconds; for
        // example, 1,000,000 now and 400,000 since boot give 600,000, and a negative result is
        // clamped to 0.
        long bootMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (bootMillis < 0) {
            return 0L;
        }
        return bootMillis;
    }
}
