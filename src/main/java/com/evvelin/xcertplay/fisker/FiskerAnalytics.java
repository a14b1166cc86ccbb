package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.DispatchTask2;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Lazy;
import unnamed.PairedDeviceTracker;
import unnamed.Task;

/**
 * Pauses the automatic CarPlay starts while the head unit is busy: an update being fetched or
 * installed, feedback being sent, or the iPhone's hotspot in use. A running job holds its pause
 * (expiring after 30 min); a finished one may keep it 5 more minutes. When the last pause ends,
 * the driver is told and the listeners run.
 */
public final class FiskerAnalytics {
    public static final FiskerTracker Companion = new FiskerTracker();
    public static final FiskerTracker tracker = Companion;
    /** Pause reasons with the time they were last held; see PairedDeviceTracker kind 3. */
    public static final PairedDeviceTracker devices = new PairedDeviceTracker(3);
    public static final CopyOnWriteArrayList<Task> listeners = new CopyOnWriteArrayList<>();
    public static final Lazy lazyHandler = new Lazy(() -> new Handler(Looper.getMainLooper()));
    /** Announces the end of a pause once none is left. */
    public static final Runnable task = new DispatchTask2(21);
    public static volatile Context appContext;
    /** The pause last announced to the driver; cleared when its end is announced. */
    public static volatile PauseReason pause;

    public static long now() {
        return ((Number) tracker.nowMillis()).longValue();
    }

    public static PauseReason currentPause(Context context) {
        return devices.findActiveDevice(now());
    }

    public static boolean isPaused(Context context) {
        return currentPause(context) != null;
    }

    public static boolean isBusy(Context context) {
        return isPaused(context);
    }

    public static boolean isEnabled(CarPlayHostActivity activity) {
        return isPaused(activity);
    }

    /** Holds (or releases) the pause of a running job. */
    public static void setPaused(PauseReason reason, boolean held) {
        if (held) {
            synchronized (devices) {
                ((java.util.LinkedHashMap) devices.devices).put(reason, now());
            }
            announce(reason);
        } else {
            devices.removeDevice(reason, true);
            checkEnd();
        }
    }

    /** Keeps the pause for 5 more minutes after the job that held it. */
    public static void pauseFor(Context context, PauseReason reason) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        devices.setActiveDevice(reason, now());
        announce(reason);
        ((Handler) lazyHandler.getValue()).postDelayed(task, 300000L + 1000L);
    }

    /** A job ended: with keep it holds its pause 5 more minutes, otherwise the pause ends now. */
    public static void pause(PauseReason reason, boolean keep) {
        Context context = appContext;
        if (keep && context != null) {
            devices.removeDevice(reason, false);
            pauseFor(context, reason);
        } else {
            setPaused(reason, false);
        }
    }

    /**
     * Runs a pending job under its pause unless another pause is active; returns whether work is
     * still pending.
     */
    public static Object runUnlessPaused(Context context, PauseReason reason, boolean pending, Task work) {
        if (!pending) {
            return false;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        PauseReason other = currentPause(context);
        if (other != null && other != reason) {
            return true;
        }
        setPaused(reason, true);
        try {
            return work.invoke();
        } finally {
            setPaused(reason, false);
        }
    }

    public static void announce(PauseReason reason) {
        Context context = appContext;
        if (pause != reason && context != null) {
            pause = reason;
            ThrottledRequests.requestIfDue(context, reason.pausedState);
        }
    }

    public static void checkEnd() {
        ((Handler) lazyHandler.getValue()).post(task);
    }
}
