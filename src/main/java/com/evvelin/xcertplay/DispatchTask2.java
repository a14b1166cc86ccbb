/*
 * Runs one of many small background jobs, picked by the integer kind given at construction: each
 * run() call switches on kind and executes that job's block once, so one instance is what a
 * Handler or executor posts. The jobs keep no state in this class and instead read and write
 * static fields on other holders: the session, the video gear guard, the wheel-speed source, the
 * Bluetooth pager, the bubble overlay, the navigation widget, the auto-start pause, the head-unit
 * sound state and the CPU governor saver. Some jobs keep a cycle going by re-posting through those
 * holders, as the Bluetooth page round and the widget refresh do. Most failing calls are wrapped
 * in FailureResult, so a job logs and returns instead of throwing.
 */
package com.evvelin.xcertplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.vehiclestate.HeadUnitHelper;
import com.evvelin.xcertplay.fisker.BacklightController;
import com.evvelin.xcertplay.fisker.FiskerAnalytics;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;
import com.evvelin.xcertplay.fisker.FiskerDispatcher;
import com.evvelin.xcertplay.fisker.FiskerNotice;
import com.evvelin.xcertplay.fisker.HeadUnitAudioReader;
import com.evvelin.xcertplay.fisker.HeadUnitSound;
import com.evvelin.xcertplay.fisker.HotspotController;
import com.evvelin.xcertplay.fisker.IphoneHotspotDetector;
import com.evvelin.xcertplay.fisker.PerformanceGovernor;
import com.evvelin.xcertplay.fisker.ThrottledRequests;
import com.evvelin.xcertplay.fisker.Timed;
import com.evvelin.xcertplay.glance.NavSnapshot;
import com.evvelin.xcertplay.glance.GlanceState;
import com.evvelin.xcertplay.transport.GearPosition;
import com.evvelin.xcertplay.transport.SpeedSample;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.BooleanHolder;
import unnamed.ContentEquality;
import unnamed.EmptyMapping;
import unnamed.FailureResult;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.IntRange;
import unnamed.FilesKt;
import unnamed.LineIterator;
import unnamed.Pair3;
import unnamed.ProgressState;
import unnamed.MathUtils;
import unnamed.ResultUnwrap;
import unnamed.ScreenState;
import unnamed.StepContinuation;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.TaskDispatcher;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.FloatHolder;

/**
 * Dispatches on kind. Values 0 to 28 have their own case, and any other value, negative or above
 * 28, takes the default branch that switches performance mode off.
 */
public final class DispatchTask2 implements Runnable {
    /**
     * Fixed at construction, so a posted instance always runs the same job.
     */
    public final int kind;

    public DispatchTask2(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is ignored and only kind is stored, so both constructors give the same
     * behaviour.
     */
    public DispatchTask2(int kind, Object unused) {
        this.kind = kind;
    }

    private final void noOp() {}

    @Override // java.lang.Runnable
    public final void run() {
        // Each case returns or breaks right after its own block, so no job falls through into the
        // next one.
        switch (this.kind) {
            case 0: {
                // Ends the background session only when it is running and the latest power-mode
                // sample reads 0, which the log calls car off.
                if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
                    Timed powerMode = FiskerCarPlay.carState.powerModeSample;
                    // A null sample means no power mode has been read yet, and the session is left
                    // running.
                    if (powerMode != null && ((Number) powerMode.value).intValue() == 0) {
                        Log.i("xcertplay-usb", "car still off: ending CarPlay");
                        // The arguments 3, null and null are passed on unchanged; what they select
                        // lies in stopWithDefaults.
                        CarPlayBackgroundSession.stopWithDefaults(3, null, null);
                    }
                }
                return;
            }
            case 1:
                // Releases the gear watch, then clears watchTask, so a later check finds no
                // pending watch task.
                VideoGearGuard.releaseWatch();
                VideoGearGuard.watchTask = null;
                return;
            case 2:
                VideoGearGuard.invokeStopPerformanceMode();
                return;
            case 3: {
                // Finishes the registered video activity when one exists; with none registered the
                // job does nothing.
                Activity activity = VideoGearGuard.videoActivity;
                if (activity != null) {
                    Log.i("DiPlay-Video", "closing the video player: the car left P");
                    activity.finish();
                }
                return;
            }
            case 4:
                // The card listener is called only while the app is not in the foreground, and
                // only if a listener is set.
                if (!CenterMapCard.isAppForeground()) {
                    TaskDispatcher car = CenterMapCard.cardListener;
                    if (car != null) {
                        car.call();
                    }
                }
                return;
            case 5: {
                // The host activity is held by reference and may be gone, in which case nothing is
                // launched.
                Activity storedActivity = AdbClusterController.hostActivityRef.get();
                if (storedActivity != null) {
                    AdbClusterController.launch(storedActivity);
                    // After launching, a retry is requested only when the cluster setting is on
                    // and the surface has not yet reported ready.
                    if (SettingsHelper.isClusterEnabled(storedActivity) && !AdbClusterController.surfaceReady) {
                        AdbClusterController.requestRetry(false);
                    }
                }
                return;
            }
            case 6: {
                // One polling tick for wheel speed and gear. A sensor cached by an earlier tick is
                // reused; otherwise a new one is looked up, and on failure it stays null so the
                // next tick tries again.
                Object sensor = EcarxWheelSpeedSource.speedSensor;
                // Breaking out of connect keeps the sensor that was found, while breaking out of
                // failed drops it by setting it to null.
                connect: {
                    if (sensor == null) {
                        failed: {
                            // Looks up the ECARX sensor manager by reflection; the vendor API is not always present.
                            try {
                                Context context = EcarxWheelSpeedSource.appContext;
                                if (context == null) {
                                    // With no context yet, the lookup is skipped quietly, and no
                                    // warning is logged or flagged.
                                    break failed;
                                }
                                Object car = Class.forName("com.ecarx.xui.adaptapi.car.Car")
                                        .getMethod("create", Context.class).invoke(null, context);
                                sensor = Class.forName("com.ecarx.xui.adaptapi.car.ICar")
                                        .getMethod("getSensorManager").invoke(car);
                                Object supported = EcarxWheelSpeedSource.invokeSensorMethod(1048832, sensor, "isSensorSupported");
                                String state;
                                if (supported != null) {
                                    state = supported.toString();
                                } else {
                                    state = null;
                                }
                                // A null, notavailable or error status is turned into an exception
                                // so that it takes the same FailureResult path as a reflection
                                // failure.
                                if (state == null || state.equals("notavailable") || state.equals("error")) {
                                    throw new IllegalStateException("speed sensor " + state);
                                }
                                Log.i("DiPlay-EcarxSpeed", "ECARX speed sensor ".concat(state));
                            } catch (Throwable e) {
                                sensor = new FailureResult(e);
                            }
                            boolean isFailure = sensor instanceof FailureResult;
                            // Only a usable sensor is cached; a FailureResult is never stored in
                            // speedSensor.
                            if (!isFailure) {
                                EcarxWheelSpeedSource.speedSensor = sensor;
                            }
                            Throwable error = ResultUnwrap.exceptionOrNull(sensor);
                            if (error != null) {
                                // Because warnedUnavailable is set and never cleared in this job,
                                // the warning is logged once however many ticks fail.
                                if (!EcarxWheelSpeedSource.warnedUnavailable) {
                                    Log.w("DiPlay-EcarxSpeed", "ECARX sensors unavailable, retrying", error);
                                }
                                EcarxWheelSpeedSource.warnedUnavailable = true;
                            }
                            if (!isFailure) {
                                break connect;
                            }
                        }
                        // Reached when there is no context or the lookup failed, so this tick
                        // reads nothing.
                        sensor = null;
                    }
                }
                if (sensor != null) {
                    // The gear is only polled on every fourth tick.
                    if (EcarxWheelSpeedSource.sampleCounter++ % 4 == 0) {
                        Object gearResult;
                        try {
                            // The cast sits inside the try, so a value of the wrong type becomes a
                            // FailureResult and then a null gear.
                            gearResult = (Integer) EcarxWheelSpeedSource.invokeSensorMethod(2097664, sensor, "getSensorEvent");
                        } catch (Throwable e) {
                            gearResult = new FailureResult(e);
                        }
                        Integer num = (Integer) (gearResult instanceof FailureResult ? null : gearResult);
                        GearPosition type;
                        if (num != null) {
                            int intValue = num.intValue();
                            // Four exact event codes map to gears. Any other code inside keyRange
                            // counts as DRIVE, and anything else, or a failed read, gives a null
                            // gear.
                            if (intValue == 2097712) {
                                type = GearPosition.PARK;
                            } else if (intValue == 2097728) {
                                type = GearPosition.REVERSE;
                            } else if (intValue == 2097680) {
                                type = GearPosition.NEUTRAL;
                            } else if (intValue == 2097696) {
                                type = GearPosition.DRIVE;
                            } else {
                                IntRange keyRange = EcarxWheelSpeedSource.keyRange;
                                if (keyRange.first <= intValue && intValue <= keyRange.last) {
                                    type = GearPosition.DRIVE;
                                } else {
                                    type = null;
                                }
                            }
                        } else {
                            type = null;
                        }
                        boolean changed;
                        // The compare and the write happen under the same lock, so a change is
                        // detected once, and a switch to an unknown (null) gear also counts as a
                        // change and is logged.
                        synchronized (EcarxWheelSpeedSource.INSTANCE) {
                            changed = EcarxWheelSpeedSource.latestSample != type;
                            EcarxWheelSpeedSource.latestSample = type;
                        }
                        if (changed) {
                            Log.i("DiPlay-EcarxSpeed", "gear " + type + " (event " + num + ")");
                        }
                    }
                    // The time is taken before the sensor call so the sample can be stamped at the
                    // call's midpoint.
                    long requestedAt = SystemClock.elapsedRealtime();
                    Object speedResult;
                    try {
                        speedResult = (Float) EcarxWheelSpeedSource.invokeSensorMethod(1048832, sensor, "getSensorLatestValue");
                    } catch (Throwable e) {
                        speedResult = new FailureResult(e);
                    }
                    // As with the gear, a bad cast or a failed call becomes null and this tick
                    // records no speed.
                    Float f2 = (Float) (speedResult instanceof FailureResult ? null : speedResult);
                    if (f2 != null) {
                        float f3 = f2;
                        double mps = f3;
                        // The abs check rejects NaN and infinities. Accepted values lie from 0 to
                        // 90 and are treated as metres per second, since the log multiplies by 3.6
                        // for km/h; for example a raw 13.9 logs as 50.0 km/h.
                        if (Math.abs(mps) <= Double.MAX_VALUE && 0.0d <= mps && mps <= 90.0d) {
                            // Timestamp is the midpoint of the sensor call.
                            SpeedSample speedSample = new SpeedSample((SystemClock.elapsedRealtime() + requestedAt) / 2L, mps);
                            synchronized (EcarxWheelSpeedSource.INSTANCE) {
                                ArrayList<SpeedSample> arrayList = EcarxWheelSpeedSource.samples;
                                // The list acts as a ring of 40 samples: when it is full, the
                                // oldest entry is dropped before the new one is added.
                                if (arrayList.size() == 40) {
                                    arrayList.remove(0);
                                }
                                arrayList.add(speedSample);
                            }
                            // The stopped flag serves here as a first-sample marker: it flips to
                            // true on the first accepted sample, so this raw-value log appears
                            // once.
                            if (!EcarxWheelSpeedSource.stopped) {
                                EcarxWheelSpeedSource.stopped = true;
                                Log.i("DiPlay-EcarxSpeed", "first wheel speed raw " + f3 + " = "
                                        + String.format("%.1f", Double.valueOf(mps * 3.6d)) + " km/h");
                            }
                        }
                    }
                }
                return;
            }
            case 7: {
                // One round of paging the saved phone. The round re-posts resetTask before any
                // other check, so the early returns further down never stop the cycle.
                Context context = CarPlayBluetooth.appContext;
                if (context != null) {
                    // A running session without a host link resets the attempt count, which
                    // restarts the back-off, and it also skips paging this round.
                    boolean airPlayRestart = CarPlayBackgroundSession.INSTANCE.isRunning() && CarPlayBackgroundSession.hostLink == null;
                    if (airPlayRestart) {
                        CarPlayBluetooth.attempts = 0;
                    }
                    Handler handler = CarPlayBluetooth.getHandler();
                    DispatchTask2 resetTask = CarPlayBluetooth.resetTask;
                    int round = CarPlayBluetooth.attempts + 1;
                    CarPlayBluetooth.attempts = round;
                    // Back off: 30 s for the first rounds, then 2 min, then 5 min.
                    handler.postDelayed(resetTask, round < 6 ? 30000L : round < 11 ? 120000L : 300000L);
                    SharedPreferences prefs = context.getSharedPreferences("diplay", 0);
                    FiskerCarPlay fiskerCarPlay = FiskerCarPlay.INSTANCE;
                    // Paging needs all of these: the connect-on-Bluetooth setting (it defaults to
                    // the availability check), no session restart, being outside the window, no
                    // user disconnect, no hold-off and no analytics pause.
                    if (prefs.getBoolean("connect_on_phone_bluetooth", fiskerCarPlay.isAvailable()) && !airPlayRestart
                            && !CarPlayBluetooth.isWithinWindow()
                            && !(fiskerCarPlay.isAvailable() && context.getSharedPreferences("fisker_settings", 0)
                            .getBoolean("user_disconnected", false))
                            && !AutoConnect.shouldHoldOff(context) && !FiskerAnalytics.isPaused(context)) {
                        Timed powerMode = FiskerCarPlay.carState.powerModeSample;
                        // Skipped while the car reads power mode 0. On API 31 and newer, the
                        // BLUETOOTH_CONNECT permission must also be granted, since
                        // checkSelfPermission returns 0 only when it is.
                        if ((powerMode == null || ((Number) powerMode.value).intValue() != 0) && (Build.VERSION.SDK_INT < 31
                                || context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0)) {
                            // Without a saved phone address, nothing is paged.
                            String getString = context.getSharedPreferences("diplay", 0).getString("phone_address", null);
                            if (getString != null) {
                                BluetoothManager bm = context.getSystemService(BluetoothManager.class);
                                if (bm != null) {
                                    BluetoothAdapter bluetoothAdapter = bm.getAdapter();
                                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                                        Object pageResult;
                                        try {
                                            // getRemoteDevice throws on a malformed address; the
                                            // catch turns that into a failure log instead of a
                                            // crash.
                                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(getString);
                                            // Only a bonded device (bond state 12) is paged;
                                            // otherwise the round ends with no log.
                                            if (device.getBondState() != 12) {
                                                return;
                                            }
                                            // fetchUuidsWithSdp starts a service query that
                                            // reaches out to the phone; only whether the call
                                            // threw is used, not its boolean result.
                                            pageResult = device.fetchUuidsWithSdp();
                                        } catch (Throwable e) {
                                            pageResult = new FailureResult(e);
                                        }
                                        if (!(pageResult instanceof FailureResult)) {
                                            Log.i("CarPlay-Fisker-BtPage", "paged the chosen iPhone (round " + CarPlayBluetooth.attempts + ")");
                                        }
                                        Throwable error = ResultUnwrap.exceptionOrNull(pageResult);
                                        if (error != null) {
                                            Log.w("CarPlay-Fisker-BtPage", "paging failed: ".concat(error.getClass().getSimpleName()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 8: {
                // Runs when a pause ends. It re-arms the reset schedule first, then either resumes
                // the waiting session or connects fresh.
                Context context2 = CarPlayBluetooth.appContext;
                if (context2 != null) {
                    CarPlayBluetooth.scheduleReset();
                    // It does nothing more if the user has disconnected on a car where the
                    // availability check passes, or if auto-connect is on hold-off.
                    if ((!FiskerCarPlay.INSTANCE.isAvailable() || !context2.getSharedPreferences("fisker_settings", 0)
                            .getBoolean("user_disconnected", false)) && !AutoConnect.shouldHoldOff(context2)) {
                        Task hostLink = CarPlayBackgroundSession.hostLink;
                        if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
                            if (hostLink != null) {
                                // The field is cleared before invoke, so the pending link runs
                                // once even if invoke triggers this path again.
                                CarPlayBackgroundSession.hostLink = null;
                                hostLink.invoke();
                            }
                        } else {
                            Log.i("CarPlay-Fisker-BtPage", "pause ended: connecting as the automatic connect would have");
                            // With no session running, it connects through the same path the
                            // automatic connect uses.
                            AutoConnect.connectToCar(context2, true);
                        }
                    }
                }
                return;
            }
            case 9: {
                Context car2 = CarPlayBluetooth.appContext;
                if (car2 != null) {
                    SharedPreferences fiskerSettings = car2.getSharedPreferences("fisker_settings", 0);
                    // Clears the user-disconnected flag when the car powers on, writing and
                    // logging only if the flag was set.
                    if (fiskerSettings.getBoolean("user_disconnected", false)) {
                        fiskerSettings.edit().putBoolean("user_disconnected", false).apply();
                        Log.i("CarPlay-Fisker-HeldOff", "auto-connect allowed again: ".concat("car powered on"));
                    }
                }
                // The reset is rescheduled even when there is no context.
                CarPlayBluetooth.scheduleReset();
                return;
            }
            // Kind 10 does nothing.
            case 10:
                break;
            case 11: {
                // Kinds 11, 12 and 13 do the same thing: they resume the pending driver-install
                // step if one is set. Here break and return have the same effect.
                StepContinuation pendingWifiTask = WifiDriverInstaller.pendingTask;
                if (pendingWifiTask != null) {
                    pendingWifiTask.invoke();
                }
                break;
            }
            case 12: {
                StepContinuation pendingWifiTask = WifiDriverInstaller.pendingTask;
                if (pendingWifiTask != null) {
                    pendingWifiTask.invoke();
                }
                return;
            }
            case 13: {
                StepContinuation pendingWifiTask = WifiDriverInstaller.pendingTask;
                if (pendingWifiTask != null) {
                    pendingWifiTask.invoke();
                }
                return;
            }
            case 14:
                // Rebinds only when a context is known and no input manager is held. The bound
                // flag is cleared first, and the whole check runs under the binder's lock.
                synchronized (GeelyInputBinder.INSTANCE) {
                    if (GeelyInputBinder.context != null && GeelyInputBinder.inputManager == null) {
                        GeelyInputBinder.bound = false;
                        GeelyInputBinder.bindGeelyInputService();
                    }
                }
                return;
            case 15: {
                // Shows the floating bubble when the app's process importance is above 100 (not
                // foreground) and no bubble exists yet; the importance is checked twice before any
                // work.
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(processInfo);
                // Only show the bubble while the app is in the background.
                if (processInfo.importance > 100 && BubbleOverlay.bubbleView == null) {
                    ActivityManager.RunningAppProcessInfo recheckInfo = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(recheckInfo);
                    if (recheckInfo.importance > 100) {
                        Context bubbleContext = BubbleOverlay.appContext;
                        if (bubbleContext != null) {
                            // The bubble needs both the setting to be on and the overlay
                            // permission to be granted.
                            if (SettingsHelper.isBubbleEnabled(bubbleContext) && Settings.canDrawOverlays(bubbleContext)) {
                                WindowManager wm = bubbleContext.getSystemService(WindowManager.class);
                                if (wm != null) {
                                    DisplayMetrics displayMetrics = bubbleContext.getResources().getDisplayMetrics();
                                    float density = displayMetrics.density;
                                    // The stored size percent, default 10, goes through
                                    // nearestPresetSize before use.
                                    int percent = NearestSizeFinder.nearestPresetSize(bubbleContext
                                            .getSharedPreferences("xcertplay_airplay", 0).getInt("launcher_bubble_size", 10));
                                    Object iconResult;
                                    try {
                                        iconResult = bubbleContext.getPackageManager()
                                                .getApplicationIcon(bubbleContext.getPackageName());
                                    } catch (Throwable e) {
                                        iconResult = new FailureResult(e);
                                    }
                                    // If reading the app icon fails, the bundled drawable is used
                                    // instead.
                                    Drawable iconDrawable = (Drawable) (iconResult instanceof FailureResult ? null : iconResult);
                                    if (iconDrawable == null) {
                                        iconDrawable = bubbleContext.getDrawable(R.drawable.ic_carplay);
                                    }
                                    float aspect;
                                    // A drawable with no intrinsic height (0 or less) falls back
                                    // to a 1.75 width-to-height ratio.
                                    if (iconDrawable != null && iconDrawable.getIntrinsicHeight() > 0) {
                                        aspect = (float) iconDrawable.getIntrinsicWidth() / iconDrawable.getIntrinsicHeight();
                                    } else {
                                        aspect = 1.75F;
                                    }
                                    int screenW = displayMetrics.widthPixels;
                                    int screenH = displayMetrics.heightPixels;
                                    // Worked example on a 1920x1080 screen at density 2 with 10 %:
                                    // height 108 (the 72 px minimum is not hit), width
                                    // 108x1.75=189, x 1920-189-48=1683, y 1080x0.45=486, all then
                                    // clamped.
                                    int defaultHeight = screenH * percent / 100;
                                    int minHeight = MathUtils.roundToInt(36.0F * density);
                                    if (defaultHeight < minHeight) {
                                        defaultHeight = minHeight;
                                    }
                                    int defaultWidth = MathUtils.roundToInt(defaultHeight * aspect);
                                    // The width is kept at least 1 px so the window is never
                                    // zero-wide.
                                    if (defaultWidth < 1) {
                                        defaultWidth = 1;
                                    }
                                    int rightAligned = screenW - defaultWidth - MathUtils.roundToInt(24.0F * density);
                                    // On a screen narrower than the bubble plus its 24 dp margin,
                                    // the bubble is pinned at x 0.
                                    int defaultX = rightAligned < 0 ? 0 : rightAligned;
                                    int defaultY = MathUtils.roundToInt(screenH * 0.45F);
                                    int maxDefaultX = screenW - defaultWidth;
                                    int maxDefaultY = screenH - defaultHeight;
                                    // The default box is sized against the full display metrics;
                                    // the saved position below is clamped against the usable area.
                                    Box defaultBox = new Box(defaultWidth, defaultHeight,
                                            MathUtils.clamp(defaultX, 0, maxDefaultX < 0 ? 0 : maxDefaultX),
                                            MathUtils.clamp(defaultY, 0, maxDefaultY < 0 ? 0 : maxDefaultY));
                                    int bubbleW = defaultBox.width;
                                    int bubbleH = defaultBox.height;
                                    int edgeMarginPx = MathUtils.roundToInt(8.0F * density);
                                    SharedPreferences localSaved = bubbleContext.getSharedPreferences("diplay_launcher_bubble", 0);
                                    String holdToLock = bubbleContext.getString(R.string.settings_launcher_bubble_hold_to_lock);
                                    String holdToUnlock = bubbleContext.getString(R.string.settings_launcher_bubble_hold_to_unlock);
                                    BooleanHolder locked = new BooleanHolder();
                                    // The locked state persists in prefs and is copied into a
                                    // mutable holder, so the touch listener can toggle it.
                                    locked.value = localSaved.getBoolean("locked", false);
                                    BubbleView handle = new BubbleView(bubbleContext, iconDrawable, bubbleH);
                                    handle.locked = locked.value;
                                    handle.invalidate();
                                    int i4 = Build.VERSION.SDK_INT;
                                    // The window type is chosen by API level: one value from API
                                    // 26 on, another below it.
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(bubbleW, bubbleH,
                                            i4 >= 26 ? 2038 : 2002, 520, -3);
                                    lp.gravity = 8388659;
                                    Pair3 pair3;
                                    // Below API 30 the whole display is used; from API 30 on,
                                    // system-bar and cutout insets are subtracted, and each side
                                    // is kept at least 1 px.
                                    if (i4 < 30) {
                                        pair3 = new Pair3(Integer.valueOf(displayMetrics.widthPixels),
                                                Integer.valueOf(displayMetrics.heightPixels));
                                    } else {
                                        // Usable area without system bars and display cutout.
                                        WindowMetrics currentWindowMetrics = wm.getCurrentWindowMetrics();
                                        Insets insets = currentWindowMetrics.getWindowInsets()
                                                .getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                                        int usableW = currentWindowMetrics.getBounds().width() - insets.left - insets.right;
                                        int usableH = currentWindowMetrics.getBounds().height() - insets.top - insets.bottom;
                                        pair3 = new Pair3(Integer.valueOf(usableW < 1 ? 1 : usableW),
                                                Integer.valueOf(usableH < 1 ? 1 : usableH));
                                    }
                                    int parsedScreenW = ((Number) pair3.first).intValue();
                                    int parsedScreenH = ((Number) pair3.second).intValue();
                                    // The saved x and y default to the default box, and are
                                    // clamped so a stored position that no longer fits is pulled
                                    // back on screen.
                                    int saveX = localSaved.getInt("x", defaultBox.x);
                                    int saveY = localSaved.getInt("y", defaultBox.y);
                                    int maxX = parsedScreenW - bubbleW;
                                    int maxY = parsedScreenH - bubbleH;
                                    Box savedBox = new Box(bubbleW, bubbleH,
                                            MathUtils.clamp(saveX, 0, maxX < 0 ? 0 : maxX),
                                            MathUtils.clamp(saveY, 0, maxY < 0 ? 0 : maxY));
                                    lp.x = savedBox.x;
                                    lp.y = savedBox.y;
                                    // These holders are mutable state shared by every touch event
                                    // of the listener, for positions, hold and seek-bar flags and
                                    // scroll and hide states.
                                    FloatHolder startX = new FloatHolder();
                                    FloatHolder initX = new FloatHolder();
                                    ProgressState mousePositionX = new ProgressState();
                                    ProgressState mousePositionY = new ProgressState();
                                    BooleanHolder setHold = new BooleanHolder();
                                    BooleanHolder showSizeSeekBar = new BooleanHolder();
                                    ScreenState freeScroll = new ScreenState();
                                    ScreenState hideLeft = new ScreenState();
                                    // Movement within 6 dp is the touch slop passed to the
                                    // listener.
                                    int touchSlopPx = MathUtils.roundToInt(6.0F * density);
                                    BubbleTouchListener touchListener = new BubbleTouchListener(startX, initX, mousePositionX, lp,
                                            mousePositionY, setHold, touchSlopPx, locked, bubbleW, bubbleH, parsedScreenW,
                                            parsedScreenH, localSaved, showSizeSeekBar, bubbleContext, holdToUnlock, holdToLock,
                                            freeScroll, edgeMarginPx, displayMetrics, hideLeft, wm, handle);
                                    handle.setOnTouchListener(touchListener);
                                    try {
                                        // addView can throw a RuntimeException. bubbleView is set
                                        // only after it succeeds, so a failed add leaves the field
                                        // null and a later run can try again.
                                        wm.addView(handle, lp);
                                        BubbleOverlay.bubbleView = handle;
                                        Log.i("DiPlay-Bubble", "bubble shown " + bubbleW + "x" + bubbleH + " at " + lp.x + ","
                                                + lp.y + " percent=" + percent + " locked=" + locked.value);
                                    } catch (RuntimeException e) {
                                        Log.w("DiPlay-Bubble", "bubble failed", e);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 16:
                // The copy-on-write set lets a listener add or remove listeners while this loop
                // runs, without a ConcurrentModificationException.
                for (Task listener : (CopyOnWriteArraySet<Task>) SurfaceRegistry.addedListeners) {
                    listener.invoke();
                }
                return;
            case 17: {
                // The scheduled flag and the refresh time are reset first, so a scheduleRefresh
                // call from here starts a new refresh.
                NavigationWidget2.refreshScheduled = false;
                NavigationWidget2.lastRefreshMillis = SystemClock.elapsedRealtime();
                Context context5 = NavigationWidget2.appContext;
                if (context5 != null) {
                    AppWidgetManager manager = AppWidgetManager.getInstance(context5);
                    Object idsResult;
                    try {
                        idsResult = manager.getAppWidgetIds(new ComponentName(context5, NavigationWidget.class));
                    } catch (Throwable e) {
                        idsResult = new FailureResult(e);
                    }
                    // If the widget ids cannot be read, or there are none, no update is sent and
                    // the refresh chain stops.
                    int[] myWidgetIds = (int[]) (idsResult instanceof FailureResult ? null : idsResult);
                    if (myWidgetIds != null && myWidgetIds.length != 0) {
                        NavSnapshot fetch = GlanceState.INSTANCE.currentSnapshot();
                        try {
                            manager.updateAppWidget(myWidgetIds, NavigationWidget2.buildRemoteViews(context5, fetch));
                        } catch (Throwable ignored) {
                        }
                        // The widget keeps refreshing only while connected with an active
                        // maneuver; otherwise the chain ends until something else schedules it.
                        if (fetch.connected && fetch.maneuver != null) {
                            NavigationWidget2.scheduleRefresh();
                        }
                    }
                }
                return;
            }
            case 18:
                // Kinds 18 and 19 both only schedule a widget refresh.
                NavigationWidget2.scheduleRefresh();
                return;
            case 19:
                NavigationWidget2.scheduleRefresh();
                return;
            case 20:
                try {
                    // Waits 8 s, then ends the process with status 2.
                    Thread.sleep(8000L);
                } catch (InterruptedException e) {
                    // The checked InterruptedException is rethrown unchanged, without being
                    // declared, through sneakyThrow.
                    throw sneakyThrow(e);
                }
                System.exit(2);
                // System.exit does not return, so this throw only runs if it somehow did, and it
                // keeps the case from falling into the next one.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 21: {
                Context context7 = FiskerAnalytics.appContext;
                // Runs only when a pause was recorded and currentPause now reports none, meaning
                // the pause has expired.
                if (context7 != null && FiskerAnalytics.pause != null && FiskerAnalytics.currentPause(context7) == null) {
                    FiskerAnalytics.pause = null;
                    Log.i("CarPlay-Fisker-AutoStart", "pause ended: automatic starts resume");
                    ThrottledRequests.show(context7, FiskerNotice.RESUMED);
                    // Each listener is guarded on its own, so one throwing listener does not keep
                    // the rest from hearing that the pause ended.
                    for (Task task : FiskerAnalytics.listeners) {
                        try {
                            task.invoke();
                        } catch (Throwable ignored) {
                        }
                    }
                }
                return;
            }
            case 22: {
                // A null result means no root access, which the summary shows as " (no root)"; the
                // brightness and balance are then both unread.
                String master = HeadUnitAudioReader.INSTANCE.readMasterBalance(HeadUnitSound.appContext);
                Number brightnessLevel = HeadUnitHelper.parseHexLevel(master);
                Float balanceValue = null;
                if (master != null) {
                    // Scans the lines for the first one that, once trimmed, starts with BALANCE=;
                    // if none is found, balanceLine ends as null.
                    Iterator targetPattern = new LineIterator(master);
                    String balanceLine;
                    do {
                        if (!targetPattern.hasNext()) {
                            balanceLine = null;
                            break;
                        }
                        String element = (String) targetPattern.next();
                        balanceLine = StringsKt.trim(element).toString();
                    } while (!StringsKt.startsWith(balanceLine, "BALANCE=", false));
                    if (balanceLine != null) {
                        String value = StringsKt.trim(StringsKt.substringAfter(balanceLine, "BALANCE=")).toString();
                        // A literal null or an empty value counts as a centred balance of 0. Text
                        // that does not parse leaves the balance unread, and a parsed value is
                        // clamped to the range -1 to 1.
                        if (!ContentEquality.areEqual(value, "null") && value.length() != 0) {
                            Float parsedValue;
                            try {
                                if (StringsKt.isValidFloat(value)) {
                                    parsedValue = Float.parseFloat(value);
                                } else {
                                    parsedValue = null;
                                }
                            } catch (NumberFormatException e) {
                                parsedValue = null;
                            }
                            if (parsedValue != null) {
                                balanceValue = MathUtils.clamp(parsedValue, -1.0F, 1.0F);
                            }
                        } else {
                            balanceValue = 0.0F;
                        }
                    }
                }
                if (brightnessLevel != null) {
                    int level = brightnessLevel.intValue();
                    // Brightness is cached as a percent and then applied to the backlight, both
                    // only when a level was parsed.
                    HeadUnitSound.volumeCache.put("CoastPlay.HeadUnit.Brightness", HeadUnitHelper.levelToPercent(level));
                }
                if (brightnessLevel != null) {
                    int level = brightnessLevel.intValue();
                    Context appContext = HeadUnitSound.appContext;
                    if (appContext != null) {
                        BacklightController.applyBrightness(appContext, (int) Math.round(HeadUnitHelper.levelToPercent(level)));
                    }
                }
                if (balanceValue != null) {
                    float balance = balanceValue.floatValue();
                    // Balance in percent, rounded to steps of 5.
                    HeadUnitSound.volumeCache.put("CoastPlay.HeadUnit.Balance",
                            Math.round(MathUtils.clamp(balance, -1.0F, 1.0F) * 100.0 / 5.0) * 5.0 + 0.0);
                }
                // Overrides gets a new HashMap copy of the cache, so later changes to the cache do
                // not show up in it.
                HeadUnitHelper.overrides = new HashMap<>(HeadUnitSound.volumeCache);
                UnaryFunction dispatcher = HeadUnitSound.dispatcher;
                String backlight;
                if (brightnessLevel != null) {
                    int level = brightnessLevel.intValue();
                    // For example, level 26 prints as 0x1a followed by its rounded percent.
                    backlight = String.format("0x%02x (%d %%)", Integer.valueOf(level),
                            Long.valueOf(Math.round(HeadUnitHelper.levelToPercent(level))));
                } else {
                    backlight = "unread";
                }
                String rootNote = master == null ? " (no root)" : "";
                // One summary line goes to the dispatcher; values that could not be read appear as
                // unread.
                dispatcher.invoke("Head unit: backlight " + backlight + ", balance "
                        + (balanceValue != null ? balanceValue : "unread") + rootNote);
                return;
            }
            case 23:
                // Schedules the hotspot to turn off, passing the after-session notice.
                HotspotController.instance.scheduleOff(FiskerNotice.HOTSPOT_OFF_AFTER_CARPLAY);
                return;
            case 24:
                // Kinds 24 and 25 both refresh the hotspot state, and any I/O error is ignored.
                try { IphoneHotspotDetector.refreshHotspotState(); } catch (java.io.IOException ignored) { }
                return;
            case 25:
                try { IphoneHotspotDetector.refreshHotspotState(); } catch (java.io.IOException ignored) { }
                return;
            case 26:
                // Kinds 26 and 28 both only restore governors left over from an earlier run.
                PerformanceGovernor.restoreLeftoverGovernors();
                return;
            case 27: {
                // Performance mode on. It runs only when nothing is saved yet, so a repeat call
                // cannot overwrite the originals with governors that are already performance.
                if (PerformanceGovernor.savedGovernors.isEmpty()) {
                    PerformanceGovernor.restoreLeftoverGovernors();
                    String command = Collections2.joinToString(PerformanceGovernor.GOVERNOR_PATHS, "\n", null, null,
                            new FiskerDispatcher(23), 30);
                    // A null output means the root command did not run, and nothing changes.
                    String output = (String) PerformanceGovernor.rootExecutor.invoke(command);
                    if (output == null) {
                        Log.w("CarPlay-Fisker-Perf", "performance mode: no root");
                    } else {
                        Map previous = null;
                        File state2 = PerformanceGovernor.governorFile;
                        if (state2 != null) {
                            // A missing file, or one that fails to read or parse, leaves previous
                            // as an empty map.
                            if (!state2.exists()) {
                                state2 = null;
                            }
                            if (state2 != null) {
                                Object parseResult;
                                try {
                                    parseResult = PerformanceGovernor.parseSavedGovernors(
                                            FilesKt.readText(state2, Charsets.UTF_8));
                                } catch (Throwable e) {
                                    parseResult = new FailureResult(e);
                                }
                                if (!(parseResult instanceof FailureResult)) {
                                    previous = (Map) parseResult;
                                }
                            }
                        }
                        if (previous == null) {
                            previous = EmptyMapping.INSTANCE;
                        }
                        Map current = PerformanceGovernor.parseSavedGovernors(output);
                        Map kept = new LinkedHashMap<>();
                        // Governors already set to "performance" are not worth restoring.
                        for (Map.Entry entry : (Set<Map.Entry>) current.entrySet()) {
                            if (!ContentEquality.areEqual((String) entry.getValue(), "performance")) {
                                kept.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // Entries saved on disk come first, and the current non-performance
                        // readings override them. For example, file {A=x} plus current
                        // {A=performance, B=y} keeps {B=y} and gives {A=x, B=y}.
                        Map merged = new LinkedHashMap<>(previous);
                        merged.putAll(kept);
                        PerformanceGovernor.savedGovernors = merged;
                        PerformanceGovernor.restored = true;
                        Map mapToWrite = PerformanceGovernor.savedGovernors;
                        File outputFile = PerformanceGovernor.governorFile;
                        // An empty map is not written, so no empty state file is left behind.
                        if (outputFile != null && !mapToWrite.isEmpty()) {
                            Object writeResult;
                            try {
                                FilesKt.writeText(outputFile, Collections2.joinToString(mapToWrite.entrySet(), "\n", null, null,
                                        new FiskerDispatcher(24), 30).concat("\n"));
                                writeResult = Unit.INSTANCE;
                            } catch (Throwable e) {
                                writeResult = new FailureResult(e);
                            }
                            // A failed write is only logged; the originals are still held in
                            // memory for the restore.
                            Throwable error = ResultUnwrap.exceptionOrNull(writeResult);
                            if (error != null) {
                                Log.w("CarPlay-Fisker-Perf", "performance mode: originals not saved to disk: " + error);
                            }
                        }
                        Log.i("CarPlay-Fisker-Perf", "performance mode on; restoring later: " + PerformanceGovernor.savedGovernors);
                    }
                }
                return;
            }
            case 28:
                PerformanceGovernor.restoreLeftoverGovernors();
                return;
            default:
                // Performance mode off. It writes the saved governors back through the root
                // executor when there are any.
                PerformanceGovernor.restored = false;
                if (!PerformanceGovernor.savedGovernors.isEmpty()) {
                    String cmd = Collections2.joinToString(PerformanceGovernor.savedGovernors.entrySet(), "\n", null, null,
                            new FiskerDispatcher(26), 30);
                    // The state file is deleted only when the root command produced output;
                    // otherwise it stays on disk.
                    if (PerformanceGovernor.rootExecutor.invoke(cmd) != null) {
                        Log.i("CarPlay-Fisker-Perf", "performance mode off: restored " + PerformanceGovernor.savedGovernors);
                        File outputFile2 = PerformanceGovernor.governorFile;
                        if (outputFile2 != null) {
                            outputFile2.delete();
                        }
                    }
                    // The in-memory map is cleared whether or not the restore command succeeded.
                    PerformanceGovernor.savedGovernors = EmptyMapping.INSTANCE;
                }
                return;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
