/*
 * Holds back an automatic phone connection while another app is in front, but only when the CAN
 * reader is available. connectWhenAllowed either runs the callback at once or hands it to a lookup
 * task on the single background executor. onIphoneInRange either runs the callback or parks it in
 * pendingConnect, posts a tap-to-connect notification and schedules a check on the main handler.
 * tryAutoConnect re-checks a parked callback and calls clearPendingConnect with a reason after 15
 * minutes, when a session is running, or when shouldAutoConnect turns false; otherwise it starts a
 * new lookup. pendingConnect and waitStartMillis are the shared state.
 */
package com.evvelin.xcertplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerAnalytics;
import com.evvelin.xcertplay.fisker.FiskerCanReader;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionTask;
import unnamed.ActionTask2;
import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.FailureResult;
import unnamed.Lazy;
import unnamed.ResultUnwrap;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.Unit;

public abstract class BackgroundConnect {
    public static final Set systemPackages = Collections2.setOf(new String[]{"android", "com.android.systemui"});

    /**
     * Captures the package name of the resumed activity, e.g. "mResumedActivity:
     * ActivityRecord{1a2b u0 com.example.app/.Main t7}" yields "com.example.app"; the package must
     * be followed by "/" to match.
     */
    public static final RegexPattern resumedActivityPattern = new RegexPattern("ResumedActivity[:=]?\\s*ActivityRecord\\{\\S+ u\\d+ ([A-Za-z0-9_.]+)/");

    /**
     * One thread, so lookups from connectWhenAllowed and tryAutoConnect run in submission order
     * and never overlap.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));

    public static final Lazy mainHandler = new Lazy(new SwitchTask(9));

    public static volatile ValueFormatter cachedState = new ValueFormatter(13);

    public static final Object lock = new Object();

    /**
     * Callback of the current wait; null means no wait is pending, which onIphoneInRange uses to
     * decide whether to schedule the check. A later wait replaces it.
     */
    public static Task pendingConnect;

    /**
     * elapsedRealtime when the latest wait began; tryAutoConnect measures the 15-minute limit from
     * it, and each new wait restarts it.
     */
    public static long waitStartMillis;

    /**
     * True only when all of these hold: the connect-on-phone-Bluetooth setting is on (it defaults
     * to on exactly when the CAN reader is available), a phone address is saved, the user has not
     * disconnected while the CAN reader is available, ColorSchemes reports no suppression,
     * CarPlayBluetooth is not within its window, and FiskerAnalytics is not busy.
     */
    public static boolean shouldAutoConnect(Context context) {
        SharedPreferences persistPrefs = context.getSharedPreferences("diplay", 0);
        FiskerCanReader canReader = FiskerCanReader.INSTANCE;
        if (persistPrefs.getBoolean("connect_on_phone_bluetooth", canReader.isAvailable())) {
            if (context.getSharedPreferences("diplay", 0).getString("phone_address", null) != null) {
                if (canReader.isAvailable() && context.getSharedPreferences("fisker_settings", 0).getBoolean("user_disconnected", false)) {
                    return false;
                }
                boolean suppressed = ColorSchemes.isSuppressed(context);
                if (!suppressed) {
                    Lazy handlerLazy = CarPlayBluetooth.handlerLazy;
                    if (!CarPlayBluetooth.isWithinWindow()) {
                        if (!FiskerAnalytics.isBusy(context)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static Handler getMainHandler() {
        return (Handler) mainHandler.getValue();
    }

    /**
     * WAIT only for a real other app in front: a non-blank handle that is not equal to
     * packageName, not in set2 and not a system package. Null, blank, packageName itself,
     * "android" or "com.android.systemui" all give OPEN.
     */
    public static GateState decideAction(String driverRulesHandle, String packageName, Set set2) {
        if (driverRulesHandle != null && !StringsKt.isBlank(driverRulesHandle) && !driverRulesHandle.equals(packageName) && !set2.contains(driverRulesHandle) && !systemPackages.contains(driverRulesHandle)) {
            return GateState.WAIT;
        }
        return GateState.OPEN;
    }

    /**
     * Without the CAN reader the callback runs synchronously on the caller's thread with no
     * foreground check; otherwise only the application context is passed on, so the background
     * task holds no Activity.
     */
    public static void connectWhenAllowed(Context ctx, Task callback) {
        if (!FiskerCanReader.INSTANCE.isAvailable()) {
            callback.invokeSuspend();
            return;
        }
        PackageLookupTask r0 = new PackageLookupTask(ctx.getApplicationContext(), callback, 0);
        executor.execute(r0);
    }

    public static final void onIphoneInRange(Task callback, GateState result, Context ctx, String foregroundPackage) {
        // An open gate drops any earlier wait before connecting.
        if (result == GateState.OPEN) {
            clearPendingConnect(ctx, null);
            callback.invokeSuspend();
            return;
        }
        boolean permissionNotNeeded = false;
        Log.i("CarPlay-Fisker-BgConnect", "iPhone in range while " + foregroundPackage + " is in front: CarPlay waits for the home screen or a tap");
        // Computed before pendingConnect is overwritten; true when no wait was pending.
        boolean x = pendingConnect == null ? true : false;
        pendingConnect = callback;
        waitStartMillis = SystemClock.elapsedRealtime();
        supported: {
            // Below API 33 the notification needs no runtime permission; on 33 and later without
            // the grant, the notification is skipped but the check below is still scheduled.
            if (Build.VERSION.SDK_INT < 33) {
                permissionNotNeeded = true;
            }
            if (!permissionNotNeeded) {
                int granted = ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
                if (granted != 0) {
                    break supported;
                }
            }
            Object result2;
            // Any failure while building or posting is caught and logged by class name only, so
            // the wait still gets its scheduled check.
            try {
                NotificationManager manager = ctx.getSystemService(NotificationManager.class);
                if (manager == null) {
                    break supported;
                }
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    PlatformCompat.doNothing();
                    CharSequence title = ctx.getString(R.string.iphone_in_range_title);
                    // High-importance channel with sound and vibration turned off; creating it
                    // again with the same id on each wait does not add a second channel.
                    NotificationChannel notificationChannel2 = new NotificationChannel("coastplay_iphone_in_range", title, 4);
                    notificationChannel2.setSound(null, null);
                    notificationChannel2.enableVibration(false);
                    manager.createNotificationChannel(notificationChannel2);
                    AndroidUtils.doNothing();
                    builder = new Notification.Builder(ctx, "coastplay_iphone_in_range");
                } else {
                    builder = new Notification.Builder(ctx).setPriority(1);
                }
                Intent intent = new Intent(ctx, DiPlayActivity.class);
                intent.putExtra(ctx.getPackageName() + ".AUTO_CONNECT_SELECTED_PHONE", PhoneBluetoothReceiver.AUTO_CONNECT_VALUE);
                intent.addFlags(872415232);
                // Request code 44 matches the notification id; reusing the same id means a
                // repeated wait replaces the shown notification instead of stacking another.
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 44, intent, 67108864 | 0x8000000);
                ColorSchemes.tintNotification(ctx, builder);
                CharSequence title2 = ctx.getString(R.string.iphone_in_range_title);
                // Tapping opens DiPlayActivity with the auto-connect extra and dismisses the
                // notification; setOnlyAlertOnce keeps an update of the same notification from
                // alerting again.
                builder.setContentTitle(title2).setContentText(ctx.getString(R.string.iphone_in_range_text)).setStyle(new Notification.BigTextStyle().bigText(ctx.getString(R.string.iphone_in_range_text))).setCategory("status").setOnlyAlertOnce(true).setAutoCancel(true).setContentIntent(pendingIntent);
                manager.notify(44, builder.build());
                result2 = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result2 = new FailureResult(throwable);
            }
            Throwable t = ResultUnwrap.exceptionOrNull(result2);
            if (t != null) {
                Log.i("CarPlay-Fisker-BgConnect", "notification unavailable: " + t.getClass().getSimpleName());
            }
        }
        // Only the first wait schedules the periodic foreground check.
        if (x) {
            Handler h = getMainHandler();
            Runnable r = new ActionTask2(ctx, 8);
            long l = SystemClock.uptimeMillis() + 5000L;
            // lock is the token, so the pending check can be removed with
            // removeCallbacksAndMessages(lock); it first runs 5 seconds later.
            h.postAtTime(r, lock, l);
        }
    }

    /**
     * Runs the ActionContinuation inline when already on the main looper and posts it otherwise,
     * so it always executes on the main thread; reason is null when the gate opened.
     */
    public static void clearPendingConnect(Context ctx, String reason) {
        ActionContinuation action = new ActionContinuation(16, reason, ctx.getApplicationContext());
        if (ContentEquality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            action.invokeSuspend();
            return;
        }
        Handler h = getMainHandler();
        h.post(new ActionTask(17, action));
    }

    public static void tryAutoConnect(Context ctx) {
        Task cb = pendingConnect;
        if (cb == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime();
        long waited = elapsed - waitStartMillis;
        // 900000 ms is 15 minutes: a wait started at elapsed 1,000,000 is given up from 1,900,001
        // on.
        if (waited > 900000L) {
            clearPendingConnect(ctx, "no home screen for 15 min");
            return;
        }
        boolean y = CarPlayBackgroundSession.INSTANCE.isRunning();
        if (y) {
            clearPendingConnect(ctx, "a session started");
            return;
        }
        if (!shouldAutoConnect(ctx)) {
            clearPendingConnect(ctx, "automatic connect no longer wanted");
            return;
        }
        // Mode 1 reuses the parked callback for a fresh foreground lookup; ctx is passed as given,
        // not as the application context.
        PackageLookupTask r1 = new PackageLookupTask(ctx, cb, 1);
        executor.execute(r1);
    }

    // Other names the callers use for the two fields above.
    public static final RegexPattern activityPattern = resumedActivityPattern;
    public static final Set knownPackages = systemPackages;
}
