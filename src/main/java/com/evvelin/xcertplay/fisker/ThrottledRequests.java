/*
 * Limits requests per notice. When the CAN reader is available, requestIfDue records the time of
 * each notice in lastSent under a lock. It then posts a task of kind 3 to the lazily created
 * Handler, unless the same notice was let through less than five seconds earlier.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.evvelin.xcertplay.ForegroundCache;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.backup.BackgroundTask;

import unnamed.Lazy;

public abstract class ThrottledRequests {
    public static final Lazy handler;
    public static final ForegroundCache lastSent;

    static {
        handler = new Lazy(new VehicleStateTask(22));
        // The map is keyed by FiskerNotice, so notices must keep consistent equals and hashCode
        // for the throttle to match them.
        lastSent = new ForegroundCache(2);
    }

    public static void requestIfDue(Context context, FiskerNotice fiskerNotice) {
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            return;
        }
        ForegroundCache foregroundCache = lastSent;
        // The monotonic clock is read before taking the lock. A negative elapsed value is not
        // throttled.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (foregroundCache) {
            Long last = (Long) foregroundCache.map.get(fiskerNotice);
            if (last != null) {
                long lastTime = last.longValue();
                long elapsed = elapsedRealtime - lastTime;
                // Skip the request if the same notice was sent less than five seconds ago
                if (0 <= elapsed && elapsed < 5000) {
                    return;
                }
            }
            // The stamp is updated only when a request goes through. If one was sent at 10,000, a
            // call at 13,000 is skipped and one at 15,000 is posted.
            foregroundCache.map.put(fiskerNotice, Long.valueOf(elapsedRealtime));
        }
        // The task gets the application context, not the caller's context, which may not live as
        // long.
        Context applicationContext = context.getApplicationContext();
        ((Handler) handler.getValue()).post(new BackgroundTask(3, applicationContext, fiskerNotice));
    }

    public static void show(Context context, FiskerNotice fiskerNotice) {
        requestIfDue(context, fiskerNotice);
    }
}
