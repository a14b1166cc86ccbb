/*
 * Gates car-specific features on FiskerCanReader being available, decodes and encodes big-endian
 * CAN bit fields into car events, and fits dialogs, toasts, margins and backgrounds around the
 * climate bar at the bottom of a 1920-px portrait screen. The hotspot helpers run shell scripts as
 * root, first through su and then through the local adbd. They start either Android's hotspot on
 * channel 36 or a private hostapd, then arm an off-timer in HotspotController. Shared state lives
 * in volatile static fields. readBits, writeBits and withBits share one bit numbering, so a field
 * written by one reads back with the others.
 */
package com.evvelin.xcertplay.fisker;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.coastplay.R;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.CallbackTask;
import com.evvelin.xcertplay.DispatchTask2;
import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.InsetLayoutListener;
import com.evvelin.xcertplay.PlatformCompat;
import com.evvelin.xcertplay.SwitchFunction2;
import com.evvelin.xcertplay.SystemEventReceiver;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.airplay.ultra.LinePredicate;
import com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig;
import com.evvelin.xcertplay.airplay.vehiclestate.HeadUnitHelper;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleSettingsCatalog;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeCategory;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeRange;
import com.evvelin.xcertplay.backup.BackgroundTask;
import com.evvelin.xcertplay.compat.Base64Codec;
import com.evvelin.xcertplay.hud.BatteryOutput;
import com.evvelin.xcertplay.network.CarHotspotStartMain;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.network.LogMessages;
import com.evvelin.xcertplay.transport.GearPosition;
import com.evvelin.xcertplay.transport.VehicleStatusSource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import unnamed.EmptyIterable;
import unnamed.Charsets;
import unnamed.Closeables;
import unnamed.Collections2;
import unnamed.DispatchAdapter;
import unnamed.StringsKt;
import unnamed.FailureResult;
import unnamed.IntIterator;
import unnamed.IntProgression;
import unnamed.LineIterator;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.MathUtils;
import unnamed.Pair3;
import unnamed.ResultUnwrap;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.ValueTriple;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.Unreachable;
import unnamed.xw;
import unnamed.ContentEquality;

/**
 * Every member except describe() is static. describe() works on an instance, checking it against
 * I2cResults.OK, I2cResults.NO_ROOT and I2cFailure.
 */
public abstract class FiskerSupport {

    /**
     * Optional hook that showToast applies to the custom toast's TextView before the toast is
     * shown; null skips the hook. It is volatile so a value set on one thread is seen by whichever
     * thread shows toasts.
     */
    public static volatile SwitchFunction2 logger;

    /**
     * Reason of the reconnect plan in progress. cancelReconnectPlan logs it and clears it before
     * it touches HotspotController, so while this is null that call does nothing.
     */
    public static volatile String pendingReconnectReason;

    /**
     * Application context, filled first-wins by ensureAppContext, setupHeadUnit and
     * configureRadioTrigger. runRootCommand skips its adbd fallback while this is still null,
     * because the adb key is looked up from it.
     */
    public static volatile Context appContext;

    /**
     * Shell runner that hasPulseLogLines calls through runShell(command, timeout).
     */
    public static volatile CallbackDispatcher cache;

    static {
        // Built in the static initializer, so it exists before any static method runs and
        // hasPulseLogLines can use it without a null check.
        FiskerSupport.cache = new CallbackDispatcher(10);
    }

    public static final int[] knownIbusIds = new int[]{78, 82, 1328, 1332, 1320, 1331, 144};

    /**
     * Returns the Fisker status source when the Fisker link and the battery-to-iPhone setting are on;
     * otherwise the given output.
     */
    public static VehicleStatusSource initIfEnabled(Context appContext0, BatteryOutput defaultOutput) {
        // isFeatureEnabled also starts the CAN reader, so the reader runs even when the battery
        // setting below turns out to be off.
        if (isFeatureEnabled()) {
            CarPlaySettings instance = CarPlaySettings.instance;
            // Both checks must pass. Otherwise the caller keeps its own BatteryOutput and nothing
            // car-specific is set up.
            if (CarPlaySettings.isBatteryToIphoneEnabled(appContext0)) {
                VehicleStatusSource source = FiskerCarPlay.providerA;
                // The application context is stored rather than the given one, so a passed
                // Activity is not held by a static field.
                FiskerCarPlay.appContext = appContext0.getApplicationContext();
                FiskerCanReader.INSTANCE.start();
                return source;
            }
        }
        return defaultOutput;
    }

    /**
     * Waits up to 4 s for the device to lose its bond.
     *
     * @return True if the device is no longer bonded.
     */
    public static boolean waitForUnbonded(BluetoothDevice bluetoothDevice) {
        boolean z;
        try {
            // Deadline is 4 s ahead and the loop polls every 200 ms, so there are about 20 checks
            // before the final one after the loop.
            long j = System.currentTimeMillis() + 4000L;
            while (System.currentTimeMillis() < j) {
                // isBonded answers true when the state cannot be read, so a device whose state
                // keeps failing waits the full 4 s and yields false.
                if (!isBonded(bluetoothDevice)) {
                    return true;
                }
                Thread.sleep(200L);
            }
            // One last read after the deadline catches an unbond that happened during the final
            // sleep.
            z = !isBonded(bluetoothDevice);
            return z;
        } catch (Throwable error) {
            // sneakyThrow passes an InterruptedException from sleep upward unchanged, without a
            // throws clause here.
            throw sneakyThrow(error);
        }
    }

    /**
     * True when the Fisker link is available and the saved hotspot band is 5 GHz.
     */
    public static boolean isFiveGhzHotspotEnabled(Context context0) {
        // getClass() only forces a NullPointerException for a null context before any work is
        // done.
        context0.getClass();
        if (FiskerCanReader.INSTANCE.isAvailable()) {
            // A missing preference reads as null, which never equals GHZ_5, so the default band
            // counts as off. The file name and key are the ones startOwnHotspot reads the SSID and
            // passphrase from.
            return ContentEquality.areEqual(context0.getSharedPreferences("xcertplay_airplay", 0).getString("manual_hotspot_band", null), "GHZ_5");
        }
        return false;
    }

    /**
     * Turns on the Fisker CAN link and reports whether this unit supports it.
     */
    public static boolean isFeatureEnabled() {
        // The other gates in this class call only isAvailable(). This one also starts the reader,
        // so every caller of this method leaves the reader running when the unit supports it.
        FiskerCanReader instance = FiskerCanReader.INSTANCE;
        boolean z = instance.isAvailable();
        if (z) {
            instance.start();
        }
        return z;
    }

    /**
     * True if the device is currently bonded, or if its bond state cannot be read.
     */
    public static boolean isBonded(BluetoothDevice bluetoothDevice) {
        Object result;
        try {
            // Bond state 10 is BluetoothDevice.BOND_NONE, so every other state, including bonding
            // in progress, counts as bonded.
            result = Boolean.valueOf(bluetoothDevice.getBondState() != 10);
        } catch (Throwable error) {
            result = new FailureResult(error);
        }
        // Any exception while reading the state is reported as still bonded.
        return ((Boolean) (result instanceof FailureResult ? Boolean.TRUE : result)).booleanValue();
    }

    /**
     * Height of the car's climate bar over the bottom of the screen; 0 in multi-window or
     * picture-in-picture mode, without the Fisker link, or off a 1920-px-tall portrait display.
     */
    public static int getSafeTopInset(Context context) {
        context.getClass();
        Context context2 = context;
        Activity activity;
        while (true) {
            // Unwraps ContextWrapper layers until an Activity is found. A context that is not a
            // wrapper ends the walk with no Activity, and then both mode checks below read false.
            if (!(context2 instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (context2 instanceof Activity) {
                activity = (Activity) context2;
                break;
            }
            context2 = ((ContextWrapper) context2).getBaseContext();
        }
        boolean multiWindow = activity != null && activity.isInMultiWindowMode();
        boolean pictureInPicture = activity != null && activity.isInPictureInPictureMode();
        // Checked first, so no settings or display reads happen in multi-window or
        // picture-in-picture mode.
        if (!multiWindow && !pictureInPicture) {
            int cmax;
            if (FiskerCanReader.INSTANCE.isAvailable()) {
                CarPlaySettings instance = CarPlaySettings.instance;
                // Configured bar height in pixels from CarPlaySettings. Zero or a negative value
                // means no bar and skips the display read.
                cmax = CarPlaySettings.getClimateBarPixels(context);
                if (cmax > 0) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    Object windowManager = context.getSystemService("window");
                    windowManager.getClass();
                    ((WindowManager) windowManager).getDefaultDisplay().getRealMetrics(displayMetrics);
                    int i = displayMetrics.widthPixels;
                    int i2 = displayMetrics.heightPixels;
                    // The bar applies only on a portrait display exactly 1920 real pixels tall.
                    // For example, 1080x1920 keeps the value, while 1920x1080 or 1080x2400 give 0.
                    if (i2 <= i || i2 != 1920 || cmax < 0) {
                        cmax = 0;
                    }
                } else {
                    cmax = 0;
                }
            } else {
                cmax = 0;
            }
            if (cmax < 0) {
                return 0;
            }
            return cmax;
        }
        return 0;
    }

    /**
     * Returns a copy of the frame with the given big-endian bit field replaced by the value.
     */
    public static final byte[] withBits(int i, int i1, byte[] bs, int i2) {
        bs.getClass();
        // Lengths from 1 to 32 only. The masks below are built in a long, so a full 32-bit field
        // still fits.
        if (1 <= i1 && i1 < 33) {
            if (i >= 0 && i < bs.length * 8) {
                // Start bits are numbered within each byte from bit 0 (the LSB) upward, as in
                // big-endian CAN signals, and mark the field's top bit. This converts one into a
                // position counted from the frame's first bit at its MSB: start 7 maps to 0, start
                // 12 to 11, start 15 to 8.
                int byteAlignedStart = i / 8 * 8;
                int bitOffsetInByte = 7 - i % 8 + byteAlignedStart;
                // Bits left after the field's last bit; a negative value means the field runs past
                // the last byte. For an 8-byte frame with start 7 and length 8, this is 64 - (0 +
                // 8) = 56.
                int rightShift = bs.length * 8 - (bitOffsetInByte + i1);
                if (rightShift >= 0) {
                    long value = 0L;
                    for (int index = 0; index < bs.length; index++) {
                        // Packs the frame into one long with the first byte highest, so the field
                        // can be replaced with a single mask and shift.
                        value = value << 8 | 0xffL & bs[index];
                    }
                    long mask = (1L << i1) - 1L;
                    // mask & i2 keeps only the low i1 bits of the new value, so a value that is
                    // too large is cut instead of spilling into neighbouring fields; for example,
                    // length 4 and value 0x1F writes 0xF.
                    long updated = (mask & i2) << rightShift | value & ~(mask << rightShift);
                    // A new array is filled from the last byte backwards, and the input frame is
                    // left unchanged, unlike writeBits.
                    byte[] result = new byte[bs.length];
                    for (int index = bs.length - 1; index >= 0; index--) {
                        result[index] = (byte) (int) (updated & 0xffL);
                        updated >>>= 8;
                    }
                    return result;
                }
                // Both failure paths are followed by return null, so the caller gets null if
                // Assertions.fail returns instead of throwing.
                Logger.fail(LogFormat.finish(LogFormat.startBuilder("Signal at ", i, "/", i1, " runs past the end of a "), bs.length, "-byte frame"));
                return null;
            }
            Logger.fail(LogFormat.join("Start bit ", i, " is outside a ", bs.length, "-byte frame"));
            return null;
        }
        Logger.report("Signal length must be between 1 and 32 bits");
        return null;
    }

    /**
     * Sets up the head unit: volume ranges per stream, version strings for the settings catalog,
     * whether the external package supports its charge-gun action, a volume-change receiver and
     * the write adapter. Each system call that can throw is wrapped in Failure and falls back to a
     * default, so one missing piece does not stop the rest.
     */
    public static void setupHeadUnit(Context context0, HostActivityCallback dispatchAdapter) {
        // Without the car link, the dispatch adapter is cleared so CarPlayConfig holds no writer
        // from an earlier call, and nothing else is set up.
        if (!FiskerSupport.isFeatureEnabled()) {
            List sessions = CarPlayConfig.allSections;
            CarPlayConfig.carSetHandler = null;
            return;
        }
        HeadUnitSound instance = HeadUnitSound.instance;
        Context appContext = context0.getApplicationContext();
        HeadUnitSound.appContext = appContext;
        // The status tiles put the driver's side where the right_hand_drive setting says.
        FiskerDisplay.rightHandDrive = com.evvelin.xcertplay.SettingsHelper.isRightHandDrive(appContext);
        // HeadUnitSound.dispatcher is set here first because the receiver-failure message near the
        // end logs through it.
        HeadUnitSound.dispatcher = dispatchAdapter;
        appContext.getClass();
        if (FiskerSupport.appContext == null) {
            FiskerSupport.appContext = appContext.getApplicationContext();
        }
        Object obj = appContext.getSystemService("audio");
        AudioManager audioManager;
        if (obj instanceof AudioManager) {
            audioManager = (AudioManager) obj;
        } else {
            audioManager = null;
        }
        boolean sectionsEnabled = false;
        if (audioManager != null) {
            VolumeCategory[] volumeCategories = VolumeCategory.values();
            int capacity = Collections2.mapCapacity(volumeCategories.length);
            // One VolumeRange per VolumeCategory, kept in enum order by LinkedHashMap, with a
            // capacity of at least 16.
            Map linkedHashMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (VolumeCategory category : volumeCategories) {
                Object level;
                try {
                    // getStreamMinVolume exists only from API 28; older releases use 0 as the
                    // minimum.
                    level = Build.VERSION.SDK_INT >= 28 ? audioManager.getStreamMinVolume(category.streamType) : 0;
                } catch (Throwable e) {
                    level = new FailureResult(e);
                }
                Integer limited = category.index;
                if (level instanceof FailureResult) {
                    // If the AudioManager call throws, the category's own limited value becomes
                    // the minimum, and likewise maxLevel becomes the maximum below. A stream index
                    // the device rejects therefore keeps the category's built-in range.
                    level = limited;
                }
                int min = ((Number) level).intValue();
                Object mA;
                try {
                    mA = audioManager.getStreamMaxVolume(category.streamType);
                } catch (Throwable e) {
                    mA = new FailureResult(e);
                }
                Integer maxLevel = category.maxLevel;
                if (mA instanceof FailureResult) {
                    mA = maxLevel;
                }
                int max = ((Number) mA).intValue();
                linkedHashMap.put(category, new VolumeRange(min, max));
            }
            // The range map is published to HeadUnitHelper before syncVolumes runs, and the
            // summary log at the end of this method reads it.
            HeadUnitHelper.cache = linkedHashMap;
            HeadUnitSound.syncVolumes(audioManager);
        }
        Object pM;
        try {
            pM = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            pM = new FailureResult(e);
        }
        String versionName = (String) (pM instanceof FailureResult ? null : pM);
        // This app's own version name, with a failed read or a null turned into the empty string
        // for cachedTitle.
        String s = versionName == null ? "" : versionName;
        Object b2;
        try {
            // Version code of the external package as a string: getLongVersionCode from API 28,
            // the int field before that. A missing package throws, which leaves s2 null and turns
            // the section check below off.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo("com.retechimagine.pulse", 0);
            if (Build.VERSION.SDK_INT >= 28) {
                b2 = String.valueOf(packageInfo.getLongVersionCode());
            } else {
                b2 = String.valueOf(packageInfo.versionCode);
            }
        } catch (Throwable e) {
            b2 = new FailureResult(e);
        }
        String s2 = (String) (b2 instanceof FailureResult ? null : b2);
        VehicleSettingsCatalog.cachedTitle = s;
        VehicleSettingsCatalog.cachedSubtitle = s2 == null ? "" : s2;
        // Everything in this block runs only when the external package is installed; otherwise
        // sectionsEnabled stays false.
        if (s2 != null) {
            Context applicationContext = appContext.getApplicationContext();
            PackageManager packageManager = applicationContext.getPackageManager();
            Object attr;
            try {
                // The SDK service must exist and be exported. A missing service, or one without
                // applicationInfo, means unsupported.
                attr = packageManager.getServiceInfo(new ComponentName("com.retechimagine.pulse",
                        "com.retechimagine.pulse.scusdk.ScuSdkService"), 0);
            } catch (Throwable e) {
                attr = new FailureResult(e);
            }
            ServiceInfo serviceInfo = (ServiceInfo) (attr instanceof FailureResult ? null : attr);
            boolean supported;
            check: {
                if (serviceInfo != null && serviceInfo.exported) {
                    ApplicationInfo applicationInfo = serviceInfo.applicationInfo;
                    if (applicationInfo != null) {
                        Object updated;
                        try {
                            updated = packageManager.getPackageInfo("com.retechimagine.pulse", 0).lastUpdateTime;
                        } catch (Throwable e) {
                            updated = new FailureResult(e);
                        }
                        // A failed read gives a lastUpdateTime of 0, which still forms a usable
                        // key.
                        long lastUpdateTime = ((Number) (updated instanceof FailureResult ? Long.valueOf(0L) : updated)).longValue();
                        Collection baseDirs = Collections2.listOfNotNull(applicationInfo.sourceDir);
                        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
                        if (splitSourceDirs == null) {
                            splitSourceDirs = new String[0];
                        }
                        ArrayList apkPaths = new ArrayList<>(baseDirs.size() + splitSourceDirs.length);
                        apkPaths.addAll(baseDirs);
                        List splitList = Arrays.asList(splitSourceDirs);
                        apkPaths.addAll(splitList);
                        // Key material is every APK path of the package, base first and then
                        // splits, joined with commas, e.g. ".../base.apk,.../split_a.apk".
                        String joined = Collections2.joinToString(apkPaths, ",", null, null, null, 62);
                        // apkKey appends the last update time after @, so an update or reinstall
                        // produces a new key and forces a fresh check.
                        String apkKey = new StringBuilder(joined).append("@").append(lastUpdateTime).toString();
                        // The action's last dot segment gives SCU_CHARGE_GUN, so prefKey is
                        // pulse_action_SCU_CHARGE_GUN. cacheKey appends the full action after a |,
                        // so one APK can hold results for several actions.
                        String action = StringsKt.substringAfterLast("com.retechimagine.pulse.action.SCU_CHARGE_GUN", '.');
                        String prefKey = "pulse_action_".concat(action);
                        String cacheKey = apkKey.concat("|com.retechimagine.pulse.action.SCU_CHARGE_GUN");
                        HashMap scanResults = DexScanner.scanResults;
                        Boolean cached;
                        // scanResults is shared with the background worker, so every read and
                        // write of it is synchronized on the map.
                        synchronized (scanResults) {
                            cached = (Boolean) scanResults.get(cacheKey);
                        }
                        // First level: the in-memory answer for this exact APK set and action.
                        if (cached != null) {
                            supported = cached;
                        } else {
                            Object prefsResult;
                            try {
                                prefsResult = applicationContext.getSharedPreferences("fisker_settings", 0);
                            } catch (Throwable e) {
                                prefsResult = new FailureResult(e);
                            }
                            SharedPreferences preferences = (SharedPreferences) (prefsResult instanceof FailureResult ? null
                                    : prefsResult);
                            if (preferences != null) {
                                String stored = preferences.getString(prefKey, null);
                                if (stored != null) {
                                    // Second level: a stored entry counts only when the part
                                    // returned by substringBeforeLast equals the current apkKey,
                                    // so a result saved for an older install is dropped.
                                    if (!StringsKt.substringBeforeLast(stored).equals(apkKey)) {
                                        stored = null;
                                    }
                                    if (stored != null) {
                                        // The text after the last | decides: "1" means supported,
                                        // anything else means not. The answer is copied into
                                        // scanResults so the next call skips SharedPreferences.
                                        supported = StringsKt.substringAfterLast(stored, '|').equals("1");
                                        HashMap scanResults2 = DexScanner.scanResults;
                                        synchronized (scanResults2) {
                                            scanResults2.put(cacheKey, supported);
                                        }
                                        break check;
                                    }
                                }
                            }
                            HashSet pendingChecks = DexScanner.inFlight;
                            boolean added;
                            synchronized (pendingChecks) {
                                // Third level: add returns false when the key is already queued,
                                // so repeated calls while a scan runs submit only one
                                // PulseActionCheck.
                                added = pendingChecks.add(cacheKey);
                            }
                            if (added) {
                                dispatchAdapter.log("Pulse action " + action
                                        + ": not known yet for this Pulse; checking its APK in the background");
                                ((ExecutorService) DexScanner.lazyCache.getValue()).submit(new com.evvelin.xcertplay.fisker.BackgroundTask(dispatchAdapter, action, apkPaths, cacheKey,
                                        preferences, prefKey, apkKey));
                            }
                            // Until the background check finishes, the action counts as
                            // unsupported. A later call then reads the stored or cached answer.
                            supported = false;
                        }
                    } else {
                        supported = false;
                    }
                } else {
                    supported = false;
                }
            }
            if (supported) {
                sectionsEnabled = true;
            }
        }
        VehicleSettingsCatalog.sectionsEnabled = sectionsEnabled;
        ConcurrentHashMap volumeCache = HeadUnitSound.volumeCache;
        // Status version text: "Pulse " plus the trimmed version code, e.g. "Pulse 1042", or
        // "Pulse —" when the package is absent or its code is blank.
        String s5 = "Pulse \u2014";
        if (s2 != null) {
            String trimmed = StringsKt.trim(s2).toString();
            if (trimmed.length() > 0) {
                s5 = "Pulse ".concat(trimmed);
            }
        }
        volumeCache.put("CoastPlay.Status.Version", s5);
        // HeadUnitHelper.overrides gets a new HashMap copied now, so later writes to volumeCache
        // do not show through it.
        HeadUnitHelper.overrides = new HashMap<>(volumeCache);
        // Synchronized on the HeadUnitSound instance and guarded by bridge == null, so repeated
        // setup registers the volume receiver only once.
        synchronized (instance) {
            if (HeadUnitSound.bridge == null) {
                SystemEventReceiver receiver = new SystemEventReceiver(4);
                IntentFilter intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                Object registered;
                try {
                    // From API 33, registration goes through PlatformCompat as not exported; older
                    // releases use the plain registerReceiver call.
                    if (Build.VERSION.SDK_INT >= 33) {
                        PlatformCompat.registerNotExportedBroadcastReceiver(appContext, receiver, intentFilter);
                    } else {
                        appContext.registerReceiver(receiver, intentFilter);
                    }
                    // bridge is set only after registration succeeds, so a failure leaves it null
                    // and the next setupHeadUnit tries again.
                    HeadUnitSound.bridge = receiver;
                    registered = Unit.INSTANCE;
                } catch (Throwable e) {
                    registered = new FailureResult(e);
                }
                Throwable error = ResultUnwrap.exceptionOrNull(registered);
                // A failed registration is only logged, and setup carries on without volume-change
                // updates.
                if (error != null) {
                    HeadUnitSound.dispatcher.log("Head unit: volume listener not registered: " + error.getMessage());
                }
            }
        }
        // Head-unit writes from CarPlayConfig are routed through this adapter to HeadUnitSound's
        // write(String, Object). It is installed only after the caches above are filled.
        CarPlayConfig.carSetHandler = new DispatchAdapter(2, instance, HeadUnitSound.class, "write",
                "write(Ljava/lang/String;Ljava/lang/Object;)Z", 0, 12);
        // Hands follow-up work to HeadUnitSound's scheduler instead of running it on the caller's
        // thread.
        HeadUnitSound.scheduler.execute(new DispatchTask2(22));
        // Summary log line listing each entry of HeadUnitHelper.cache and each volume category,
        // both formatted by FiskerDispatcher.
        String head = "Head unit controls: " + Collections2.joinToString((Iterable) HeadUnitHelper.cache.entrySet(), null,
                null, null, new FiskerDispatcher(4), 31) + "; volumes "
                + Collections2.joinToString(VolumeCategory.values(), new FiskerDispatcher(5), 31);
        dispatchAdapter.log(head);
    }

    /**
     * Applies the radio-trigger setting: it records whether the car link is present and picks the
     * audio route named by str.
     */
    public static void configureRadioTrigger(Context context0, String str, HostActivityCallback callback) {
        boolean z;
        // z records whether the car link is present (and starts the reader); it drives both the
        // hotspot flag and RadioTrigger.enabled.
        if (isFeatureEnabled()) {
            CarPlaySettings instance = CarPlaySettings.instance;
            z = true;
        } else {
            z = false;
        }
        Context context = context0.getApplicationContext();
        context.getClass();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        List sessions = CarPlayConfig.allSections;
        CarPlayConfig.carAvailable = z;
        RadioTrigger.enabled = z;
        AudioRoute[] targetA = AudioRoute.values();
        AudioRoute targetAgain = null;
        for (AudioRoute audioRoute : targetA) {
            String label = audioRoute.label;
            String wanted = null;
            if (str != null) {
                wanted = StringsKt.trim(str).toString().toLowerCase(Locale.ROOT);
            }
            // Picks the route whose label equals the trimmed, lower-cased input, so " Media "
            // becomes "media". Labels are compared exactly, so only an all-lower-case label can
            // match.
            if (label.equals(wanted)) {
                targetAgain = audioRoute;
                break;
            }
        }
        if (targetAgain == null) {
            // A null, blank or unknown name falls back to MEDIA.
            targetAgain = AudioRoute.MEDIA;
        }
        RadioTrigger.mode = targetAgain;
        RadioTrigger.logger = callback;
        // The mode, logger and switcher are stored even when z is false; only the log line depends
        // on z.
        RadioTrigger.switcher = new AdbCallbacks(3, callback);
        if (z) {
            callback.log("Radio opens the car's screen: on, trigger ".concat(RadioTrigger.mode.label));
        }
    }

    /** The part of the inset that the gap below the view does not already cover, kept between 0 and the inset. */
    public static int clampOffset(int inset, int offset) {
        int r = inset;
        int lt2 = offset < 0 ? 0 : offset;
        // The gap below the view is floored at 0, subtracted from the inset, and the result is
        // clamped to 0..inset. With an inset of 120, a gap of 30 gives 90, a gap of 200 gives 0,
        // and a gap of -15 counts as 0 and gives 120.
        int rc = MathUtils.coerceIn(r - lt2, 0, (r < 0 ? 0 : r));
        return rc;
    }

    /**
     * How much of an attached, laid-out view the climate bar covers; 0 when there is no bar.
     */
    public static int getBottomInsetForView(View view) {
        Context va = view.getContext();
        va.getClass();
        int inset = getSafeTopInset(va);
        // A detached or unmeasured view has no reliable screen position, so it gets 0.
        if (inset <= 0 || !view.isAttachedToWindow() || view.getHeight() <= 0) return 0;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        Context va2 = view.getContext();
        va2.getClass();
        int screenHeight = getScreenHeight(va2);
        int top = loc[1];
        // Gap below is the screen height minus the view's bottom edge. For example, with a screen
        // of 1920, a top of 1500 and a height of 400, the gap is 20, so a 120 px bar covers 100
        // px.
        return clampOffset(inset, screenHeight - (view.getHeight() + top));
    }

    /**
     * Decodes one incoming CAN frame into car events: those of the frame's own id, followed by
     * the cabin events read from the same frame.
     */
    public static ArrayList decodeIbusMessage(Bus bus, int canId, byte[] m) {
        bus.getClass();
        BodySignal cabinEvent = null;
        List headUnit;
        // IBUS1 frame 883 carries two events at once, temperature and climate status, so it is
        // decoded here instead of in the switch below.
        if (bus == Bus.IBUS1 && canId == 883) {
            OutsideTemperature temperature = decodeTemperature(m);
            Climate climateStatus;
            // Climate status needs a full 8-byte frame. decodeTemperature also returns null below
            // 8 bytes, so a short frame yields an empty list here.
            if (m.length < 8) {
                climateStatus = null;
            } else {
                boolean bit7 = readBits(m, 7, 1) == 1;
                boolean bit8 = readBits(m, 8, 1) == 1;
                int value12 = readBits(m, 12, 4);
                // The 4-bit level can be 0 to 15; values above 7 are capped at 7.
                int level = value12 > 7 ? 7 : value12;
                int value15 = readBits(m, 15, 3);
                int value23 = readBits(m, 23, 8);
                // The 8-bit set points count only in the range 36 to 64 and are then scaled by
                // 0.5, giving 18.0 to 32.0. For example, raw 44 gives 22.0, while raw 35 or 65
                // gives null.
                Double half23 = 36 <= value23 && value23 < 65 ? Double.valueOf(value23 * 0.5) : null;
                int value31 = readBits(m, 31, 8);
                Double half31 = 36 <= value31 && value31 < 65 ? Double.valueOf(value31 * 0.5) : null;
                boolean bit32 = readBits(m, 32, 1) == 1;
                boolean bit33 = readBits(m, 33, 1) == 1;
                boolean bit34 = readBits(m, 34, 1) == 1;
                // The test is inverted: this flag is true when bit 37 is clear.
                boolean bit37Clear = readBits(m, 37, 1) == 0;
                boolean bit50 = readBits(m, 50, 1) == 1;
                int value55 = readBits(m, 55, 3);
                int value58 = readBits(m, 58, 3);
                boolean bit4 = readBits(m, 4, 1) == 1;
                climateStatus = new Climate(bit7, bit8, level, value15, half23, half31, bit32, bit33, bit34,
                        bit37Clear, bit50, value55, value58, bit4);
            }
            // Either event may be null; listOfNotNull leaves out the missing ones, so this list
            // has 0, 1 or 2 entries.
            headUnit = Collections2.listOfNotNull(new ConnectionState[]{temperature, climateStatus});
        } else {
            // Start bit and field width shared by the 835 corner list and the 1304 seat triplets.
            Integer rearRightBit = 29;
            Integer levelWidth = 3;
            ConnectionState eventAa;
            // A case that decodes an event assigns eventAa and leaves with break decoded. Any
            // plain break falls through to eventAa = null after the switch.
            decoded: {
                switch (bus) {
                    case IBUS1:
                        switch (canId) {
                            case 564: {
                                if (m.length < 4) {
                                    break;
                                }
                                int gear = readBits(m, 27, 4);
                                // A gear is accepted only when the two 4-bit copies agree and the
                                // 2-bit status at 23 reads 1. Raw values outside 1 to 4 give no
                                // event.
                                if (gear == readBits(m, 19, 4) && readBits(m, 23, 2) == 1) {
                                    GearPosition position;
                                    if (gear == 1) {
                                        position = GearPosition.PARK;
                                    } else if (gear == 2) {
                                        position = GearPosition.NEUTRAL;
                                    } else if (gear == 3) {
                                        position = GearPosition.REVERSE;
                                    } else if (gear == 4) {
                                        position = GearPosition.DRIVE;
                                    } else {
                                        position = null;
                                    }
                                    if (position != null) {
                                        eventAa = new GearState(position);
                                        break decoded;
                                    }
                                }
                                break;
                            }
                            case 684: {
                                if (m.length < 2) {
                                    break;
                                }
                                int raw1 = readBits(m, 7, 8);
                                Double first = raw1 * 0.5;
                                // An 8-bit raw value over 200 marks that half as absent; otherwise
                                // it is scaled by 0.5, so raw 150 gives 75.0. The event is dropped
                                // only when both halves are absent.
                                if (raw1 > 200) {
                                    first = null;
                                }
                                int raw2 = readBits(m, 15, 8);
                                Double second = raw2 * 0.5;
                                if (raw2 > 200) {
                                    second = null;
                                }
                                if (first == null && second == null) {
                                    break;
                                }
                                eventAa = new LowVoltageBattery(first, second);
                                break decoded;
                            }
                            case 757: {
                                if (m.length < 6) {
                                    break;
                                }
                                double d1 = readBits(m, 7, 8);
                                // A first byte over 100 rejects the whole frame. The 16-bit field
                                // is scaled by 0.01, so 12345 gives 123.45.
                                if (d1 > 100.0) {
                                    break;
                                }
                                double d2 = readBits(m, 31, 16) * 0.01;
                                double d4 = readBits(m, 47, 8);
                                eventAa = new BatteryState(d1, d2, d4);
                                break decoded;
                            }
                            case 819:
                                // The 3-bit value is used only when the 2-bit status at 23 reads
                                // 1.
                                if (m.length >= 6 && readBits(m, 23, 2) == 1) {
                                    int value = readBits(m, 21, 3);
                                    eventAa = new PowerMode(value);
                                    break decoded;
                                }
                                break;
                            case 821: {
                                if (m.length < 5) {
                                    break;
                                }
                                boolean flag = readBits(m, 35, 1) == 1;
                                eventAa = new RearDefrost(flag);
                                break decoded;
                            }
                            case 835: {
                                if (m.length < 5) {
                                    break;
                                }
                                Pair3[] cornerBits = new Pair3[4];
                                cornerBits[0] = new Pair3(21, SeatPosition.DRIVER);
                                cornerBits[1] = new Pair3(22, SeatPosition.PASSENGER);
                                cornerBits[2] = new Pair3(30, SeatPosition.REAR_LEFT);
                                cornerBits[3] = new Pair3(rearRightBit, SeatPosition.REAR_RIGHT);
                                Iterable pairs = Collections2.listOf(cornerBits);
                                ArrayList setPairs = new ArrayList<>();
                                // Keeps the corners whose bit is set, in the order DRIVER,
                                // PASSENGER, REAR_LEFT, REAR_RIGHT; for example, bits 21 and 30
                                // set give [DRIVER, REAR_LEFT].
                                for (Object pair : pairs) {
                                    if (readBits(m, ((Number) ((Pair3) pair).first).intValue(), 1) == 1) {
                                        setPairs.add(pair);
                                    }
                                }
                                ArrayList positions = new ArrayList<>(Collections2.sizeOrDefault(setPairs));
                                int size = setPairs.size();
                                int index = 0;
                                while (index < size) {
                                    Object pair = setPairs.get(index);
                                    index++;
                                    positions.add((SeatPosition) ((Pair3) pair).second);
                                }
                                boolean bit18Clear = readBits(m, 18, 1) == 0;
                                boolean bit16 = readBits(m, 16, 1) == 1;
                                int value25 = readBits(m, 25, 2);
                                // Counts how many bits of the range built by
                                // SafeAreaHelperHolder(31, 34, 1) are set, reading one bit per
                                // step of the cursor.
                                IntProgression range = new IntRange(31, 34);
                                int count;
                                if (range instanceof Collection && ((Collection) range).isEmpty()) {
                                    count = 0;
                                } else {
                                    Iterator iterator = range.iterator();
                                    count = 0;
                                    while (((ProgressionIterator) iterator).hasNext) {
                                        if (readBits(m, ((IntIterator) iterator).nextInt(), 1) == 1 && ++count < 0) {
                                            Collections2.throwCountOverflow();
                                            throw null;
                                        }
                                    }
                                }
                                boolean bit35 = readBits(m, 35, 1) == 1;
                                eventAa = new Body(bit18Clear, positions, bit16, value25, count, bit35);
                                break decoded;
                            }
                            case 883:
                                eventAa = decodeTemperature(m);
                                break decoded;
                            case 902: {
                                // An empty frame is rejected before any read. Only the 2-bit mode
                                // values 0 and 1 map to false and true; 2 and 3 give no event.
                                if (m.length == 0) {
                                    break;
                                }
                                int mode = readBits(m, 1, 2);
                                if (mode == 0) {
                                    eventAa = new SteeringWheelHeat(false);
                                    break decoded;
                                }
                                if (mode == 1) {
                                    eventAa = new SteeringWheelHeat(true);
                                    break decoded;
                                }
                                break;
                            }
                            case 1137: {
                                if (m.length < 7) {
                                    break;
                                }
                                boolean bit49 = readBits(m, 49, 1) == 1;
                                int value36 = readBits(m, 36, 3);
                                eventAa = new LiftgateState2(value36, bit49);
                                break decoded;
                            }
                            case 1287: {
                                if (m.length < 8) {
                                    break;
                                }
                                int raw = readBits(m, 55, 16);
                                // Both 0 and 65535 (all sixteen bits set) mean no value. Otherwise
                                // the raw value is scaled by 0.001, so 1500 gives 1.5.
                                if (raw != 0 && raw != 65535) {
                                    eventAa = new LowVoltageState(raw * 0.001);
                                    break decoded;
                                }
                                break;
                            }
                            case 1298: {
                                ValueTriple[] seats = new ValueTriple[1];
                                seats[0] = new ValueTriple(4, levelWidth, SeatPosition.PASSENGER);
                                // decodeIndicators requires at least 1 byte here and reads one
                                // 3-bit field, for the passenger seat.
                                eventAa = decodeIndicators(m, 1, seats);
                                break decoded;
                            }
                            case 1304: {
                                ValueTriple[] seats = new ValueTriple[3];
                                seats[0] = new ValueTriple(2, levelWidth, SeatPosition.DRIVER);
                                seats[1] = new ValueTriple(26, levelWidth, SeatPosition.REAR_LEFT);
                                seats[2] = new ValueTriple(rearRightBit, levelWidth, SeatPosition.REAR_RIGHT);
                                // Three seats are read from a frame of at least 4 bytes; a seat
                                // whose raw value is not 1 to 4 is left out.
                                eventAa = decodeIndicators(m, 4, seats);
                                break decoded;
                            }
                            case 1329: {
                                if (m.length < 7) {
                                    break;
                                }
                                double d1 = readBits(m, 47, 8);
                                // When bit 48 is set, the 8-bit value is multiplied by 1.60934
                                // before use. The 28-bit field at 11 is scaled by 0.01.
                                double d2 = readBits(m, 48, 1) == 1 ? d1 * 1.60934 : d1;
                                double d4 = readBits(m, 11, 28) * 0.01;
                                eventAa = new Speed(d2, d4);
                                break decoded;
                            }
                            case 1364: {
                                if (m.length < 6) {
                                    break;
                                }
                                int value15 = readBits(m, 15, 3);
                                int value23 = readBits(m, 23, 3);
                                // The 14-bit raw value is scaled by 0.1 and shifted by -600, so
                                // raw 6250 gives 25.0 and raw 0 gives -600.0.
                                double d1 = readBits(m, 37, 14) * 0.1 - 600.0;
                                eventAa = new ChargeState(value15, value23, d1);
                                break decoded;
                            }
                            case 1757: {
                                if (m.length < 8) {
                                    break;
                                }
                                int raw7 = readBits(m, 7, 10);
                                Integer first = raw7;
                                // All-ones values, 1023 for the 10-bit field and 16777215 for the
                                // 24-bit ones, mark a field as absent. The event is built only
                                // when at least one field is present, and the constructor takes
                                // the third field before the second.
                                if (raw7 == 1023) {
                                    first = null;
                                }
                                int raw23 = readBits(m, 23, 24);
                                Integer second = raw23;
                                if (raw23 == 16777215) {
                                    second = null;
                                }
                                int raw47 = readBits(m, 47, 24);
                                Integer third = raw47;
                                if (raw47 == 16777215) {
                                    third = null;
                                }
                                if (first == null && second == null && third == null) {
                                    break;
                                }
                                eventAa = new Solar(first, third, second);
                                break decoded;
                            }
                            default:
                                break;
                        }
                        break;
                    case IBUS2: {
                        if (canId == 566) {
                            if (m.length < 3) {
                                break;
                            }
                            // Each flag is a comparison with 2, not a bit test, so a field value
                            // of 3 reads false.
                            boolean first = readBits(m, 20, 3) == 2;
                            boolean second = readBits(m, 13, 2) == 2;
                            eventAa = new PlugState(first, second);
                            break decoded;
                        }
                        if (canId == 1284) {
                            if (m.length < 7) {
                                break;
                            }
                            int raw = readBits(m, 47, 16);
                            if (raw == 65535) {
                                break;
                            }
                            eventAa = new Range2(raw * 0.1);
                            break decoded;
                        }
                        if (canId == 1408) {
                            if (m.length >= 8) {
                                int raw = readBits(m, 39, 16);
                                if (raw != 65535) {
                                    // Ids 1408 and 1584 both produce ChargeTime, told apart by
                                    // the boolean: true here and false for 1584.
                                    eventAa = new ChargeTime(raw, true);
                                    break decoded;
                                }
                            }
                            eventAa = null;
                            break decoded;
                        }
                        if (canId == 1436) {
                            if (m.length < 6) {
                                break;
                            }
                            int raw23 = readBits(m, 23, 10);
                            Integer first = raw23;
                            // A 10-bit value above 1000 or a 15-bit value above 20000 is dropped.
                            // The latter is scaled by 0.1, so 12345 gives 1234.5.
                            if (raw23 > 1000) {
                                first = null;
                            }
                            int raw39 = readBits(m, 39, 15);
                            Integer tenths = raw39;
                            if (raw39 > 20000) {
                                tenths = null;
                            }
                            Double second;
                            if (tenths != null) {
                                second = tenths.intValue() * 0.1;
                            } else {
                                second = null;
                            }
                            if (first == null && second == null) {
                                break;
                            }
                            eventAa = new RangeInfo(first, second);
                            break decoded;
                        }
                        if (canId == 1444) {
                            if (m.length < 3) {
                                break;
                            }
                            int value = readBits(m, 23, 7);
                            eventAa = new IntegerReading(value);
                            break decoded;
                        }
                        // Any other IBUS2 id, or a 1584 frame shorter than 8 bytes, gives no
                        // event.
                        if (canId != 1584 || m.length < 8) {
                            break;
                        }
                        int raw = readBits(m, 55, 16);
                        if (raw == 65535) {
                            break;
                        }
                        eventAa = new ChargeTime(raw, false);
                        break decoded;
                    }
                    default:
                        // Reached only for a bus value not handled above; noBranch reports it and
                        // the method returns null.
                        Unreachable.noBranch();
                        return null;
                }
                eventAa = null;
            }
            headUnit = Collections2.listOfNotNull(eventAa);
        }
        // Second pass over the same frame: cabin events selected by the bus's ordinal and the id,
        // appended after the first list. Ids such as 564, 821, 835 and 1137 can produce an event
        // in both passes.
        List cabin = EmptyIterable.EMPTY;
        switch (bus.ordinal()) {
            case 0:
                if (canId == 564) {
                    if (m.length >= 8) {
                        boolean bit12 = readBits(m, 12, 1) == 1;
                        int value39 = readBits(m, 39, 16);
                        int value61 = readBits(m, 61, 3);
                        // A 3-bit value of 7 (all bits set) means absent.
                        Integer third = value61 == 7 ? null : Integer.valueOf(value61);
                        cabinEvent = new DriveState(bit12, value39, third);
                    }
                    cabin = Collections2.listOfNotNull(cabinEvent);
                } else if (canId == 821) {
                    if (m.length >= 7) {
                        boolean bit38 = readBits(m, 38, 1) == 1;
                        boolean bit39 = readBits(m, 39, 1) == 1;
                        boolean bit44 = readBits(m, 44, 1) == 1;
                        boolean bit43 = readBits(m, 43, 1) == 1;
                        int value46 = readBits(m, 46, 2);
                        boolean bit17 = readBits(m, 17, 1) == 1;
                        boolean bit48 = readBits(m, 48, 1) == 1;
                        boolean bit35 = readBits(m, 35, 1) == 1;
                        boolean bit34 = readBits(m, 34, 1) == 1;
                        int value23 = readBits(m, 23, 3);
                        boolean bit31 = readBits(m, 31, 1) == 1;
                        boolean bit32 = readBits(m, 32, 1) == 1;
                        boolean bit47 = readBits(m, 47, 1) == 1;
                        boolean bit36 = readBits(m, 36, 1) == 1;
                        cabinEvent = new Lamps(bit38, bit39, bit44, bit43, value46, bit17, bit48, bit35, bit34,
                                value23, bit31, bit32, bit47, bit36);
                    }
                    cabin = Collections2.listOfNotNull(cabinEvent);
                } else if (canId == 835) {
                    // Frames 835, 801 and 873 are decoded by CabinDecoder, and a null result is
                    // dropped.
                    cabin = Collections2.listOfNotNull(CabinDecoder.decode835(m));
                } else if (canId == 868) {
                    if (m.length >= 5) {
                        Pair3[] stateBits = new Pair3[6];
                        Pair3[] flagBits = new Pair3[5];
                        // Per-seat fields are 2 bits wide and placed 2 bits apart. Each is passed
                        // through CabinDecoder.decodeFlag or decodeState and collected into a map
                        // keyed by CabinSeat.
                        flagBits[0] = new Pair3(CabinSeat.SECOND_LEFT, CabinDecoder.decodeFlag(readBits(m, 21, 2)));
                        flagBits[1] = new Pair3(CabinSeat.SECOND_MIDDLE, CabinDecoder.decodeFlag(readBits(m, 23, 2)));
                        flagBits[2] = new Pair3(CabinSeat.SECOND_RIGHT, CabinDecoder.decodeFlag(readBits(m, 25, 2)));
                        flagBits[3] = new Pair3(CabinSeat.THIRD_LEFT, CabinDecoder.decodeFlag(readBits(m, 27, 2)));
                        flagBits[4] = new Pair3(CabinSeat.THIRD_RIGHT, CabinDecoder.decodeFlag(readBits(m, 29, 2)));
                        Map flagMap = Collections2.mapOf(flagBits);
                        stateBits[0] = new Pair3(CabinSeat.PASSENGER, CabinDecoder.decodeState(readBits(m, 19, 2)));
                        stateBits[1] = new Pair3(CabinSeat.SECOND_LEFT, CabinDecoder.decodeState(readBits(m, 31, 2)));
                        stateBits[2] = new Pair3(CabinSeat.SECOND_MIDDLE, CabinDecoder.decodeState(readBits(m, 33, 2)));
                        stateBits[3] = new Pair3(CabinSeat.SECOND_RIGHT, CabinDecoder.decodeState(readBits(m, 35, 2)));
                        Pair3 thirdLeft = new Pair3(CabinSeat.THIRD_LEFT, CabinDecoder.decodeState(readBits(m, 37, 2)));
                        Pair3 thirdRight = new Pair3(CabinSeat.THIRD_RIGHT, CabinDecoder.decodeState(readBits(m, 39, 2)));
                        stateBits[4] = thirdLeft;
                        stateBits[5] = thirdRight;
                        Map stateMap = Collections2.mapOf(stateBits);
                        cabinEvent = new Seatbelts(flagMap, stateMap);
                    }
                    cabin = Collections2.listOfNotNull(cabinEvent);
                } else if (canId == 1137) {
                    if (m.length >= 3) {
                        int value15 = readBits(m, 15, 8);
                        // The first two fields accept 0 to 100 and the third 1 to 100; anything
                        // else becomes null, but the event is still built with those nulls.
                        Integer first = value15 > 100 ? null : Integer.valueOf(value15);
                        int value23 = readBits(m, 23, 8);
                        Integer second = value23 > 100 ? null : Integer.valueOf(value23);
                        int value7 = readBits(m, 7, 8);
                        Integer third = 1 > value7 || value7 >= 101 ? null : Integer.valueOf(value7);
                        cabinEvent = new LiftgateState(first, second, third);
                    }
                    cabin = Collections2.listOfNotNull(cabinEvent);
                } else if (canId == 1552) {
                    filler: {
                        if (m.length >= 8) {
                            // A frame of 0xFF, 40 or 41 and the filler tail carries no value.
                            if (m.length == 8 && m[0] == -1) {
                                byte second = m[1];
                                if ((second == 40 || second == 41)
                                        && Arrays.equals(Collections2.copyOfRange(m, 2, 8), CabinDecoder.fillerTail)) {
                                    break filler;
                                }
                            }
                            // A 3-bit value of 7 means no value here, so no event is built.
                            int value42 = readBits(m, 42, 3);
                            if (value42 != 7) {
                                cabinEvent = new IccDriveMode(value42);
                            }
                        }
                    }
                    cabin = Collections2.listOfNotNull(cabinEvent);
                }
                break;
            case 1:
                if (canId == 801) {
                    cabin = Collections2.listOfNotNull(CabinDecoder.decode801(m));
                } else if (canId == 873) {
                    cabin = Collections2.listOfNotNull(CabinDecoder.decode873(m));
                }
                break;
            default:
                Unreachable.noBranch();
                return null;
        }
        // Head-unit events come first, then cabin events; an id that neither pass knows yields an
        // empty list.
        return Collections2.plus(headUnit, cabin);
    }

    /**
     * Screen height in pixels: the larger of the display's real height and the resources' height.
     */
    public static int getScreenHeight(Context context0) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Object obj = context0.getSystemService("window");
        obj.getClass();
        ((WindowManager) obj).getDefaultDisplay().getRealMetrics(displayMetrics);
        // The resources' height can differ from the real display height, for example when system
        // bars are left out, so the larger of the two is used.
        return Math.max(displayMetrics.heightPixels, context0.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Ends the pending reconnect plan, logs its reason together with str, and turns the plan into
     * its hotspot off-timer.
     */
    public static void cancelReconnectPlan(String str) {
        String report = pendingReconnectReason;
        if (report == null) {
            return;
        }
        // The reason is cleared before the lock is taken, so a second call returns at once.
        pendingReconnectReason = null;
        String msg = LogFormat.concat("reconnect plan ended (", report, " -> ", str, ")");
        Log.i("CarPlay-Fisker-Hotspot", msg);
        // pendingReason, pendingOff and the scheduler are guarded by the HotspotController
        // instance lock, the same lock startOwnHotspot takes.
        synchronized (HotspotController.instance) {
            FiskerNotice plan = HotspotController.lastReason;
            if (plan != null) {
                HotspotController.lastReason = null;
                Long timeout = HotspotController.timeoutFor(plan);
                // A null timeout means the plan keeps the hotspot on, and any existing off-timer
                // is left as it is.
                if (timeout == null) {
                    Log.i("CarPlay-Fisker-Hotspot", "no reconnect planned any more; hotspot stays on (Never)");
                    return;
                }
                long millis = timeout;
                Future reasonTimeout = HotspotController.pendingOff;
                if (reasonTimeout != null) {
                    // Any earlier off-timer is cancelled without interrupting and then replaced,
                    // so only one is pending. For example, a 300000 ms timeout logs "off in 300s".
                    reasonTimeout.cancel(false);
                }
                HotspotController.pendingOff = HotspotController.scheduler.schedule(new TaskDispatcher(1, plan), millis, TimeUnit.MILLISECONDS);
                Log.i("CarPlay-Fisker-Hotspot",
                        "no reconnect planned any more; hotspot off in " + millis / 1000L + "s if parked");
                return;
            }
        }
    }

    /**
     * Reads a big-endian bit field of 1 to 32 bits from the frame.
     */
    public static int readBits(byte[] byteArray, int i, int i4) {
        byteArray.getClass();
        int realStart = i;
        int bitCount = i4;
        // Out-of-range lengths are reported and read as 0.
        if (1 <= bitCount && bitCount < 33) {
            long longValue = 0L;
            for (int index = 0; index < byteArray.length; index++) {
                longValue = longValue << 8 | byteArray[index] & 0xffL;
            }
            int byteAlignedStart = realStart / 8 * 8;
            int bitOffsetInByte = 7 - realStart % 8 + byteAlignedStart;
            // The whole frame is packed into one long with the first byte highest, shifted right
            // past the bits after the field, and masked to the field width. For example, start 12
            // and length 4 on an 8-byte frame give position 11, a shift of 64 - 15 = 49 and a mask
            // of 0xF, which reads bits 4 down to 1 of byte 1.
            return (int) (longValue >> byteArray.length * 8 - (bitOffsetInByte + bitCount) & (1L << bitCount) - 1L);
        }
        Logger.report("Signal length must be between 1 and 32 bits");
        return 0;
    }

    /**
     * Fits a dialog window above the climate bar: when the bar is present it moves the window up
     * and caps its height, and when the bar is gone it undoes the cap.
     */
    public static void applyDialogInset(Window window, View view, int margin) {
        Context dialogType = view.getContext();
        dialogType.getClass();
        // vehicleType holds the climate bar height from getSafeTopInset, or 0 when there is none.
        int vehicleType = getSafeTopInset(dialogType);
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        Object dialogHeight = view.getTag(R.id.climate_bar_inset_dialog_height);
        // The tag holds the height this method last forced, so a later call without the bar knows
        // to undo it.
        Integer originalHeight = dialogHeight instanceof Integer ? (Integer) dialogHeight : null;
        Context context = view.getContext();
        context.getClass();
        // Room left is the screen minus the bar minus a margin on each side; for example, 1920 -
        // 120 - 2*24 = 1752.
        int availableHeight = getScreenHeight(context) - vehicleType - margin * 2;
        int computedGravity;
        if (vehicleType > 0) {
            // With a bar, the window moves up by half its height (y = -60 for a 120 px bar), so a
            // centred dialog is centred in the free area.
            computedGravity = -vehicleType / 2;
        } else {
            computedGravity = 0;
        }
        // Without a bar, a height forced earlier is reset to -2 (WRAP_CONTENT) and otherwise kept.
        // With a bar, the cap applies only when the content is taller than the room, so 1800 px of
        // content is limited to 1752.
        if (vehicleType <= 0) {
            if (originalHeight != null) {
                availableHeight = -2;
            } else {
                availableHeight = dialogParams.height;
            }
        } else if (view.getHeight() <= availableHeight) {
            availableHeight = dialogParams.height;
        }
        // 0x70 is Gravity.VERTICAL_GRAVITY_MASK and 16 is CENTER_VERTICAL. The y shift applies
        // only to centred windows or those without vertical gravity; top- or bottom-anchored
        // windows keep their own y.
        int gravity = dialogParams.gravity & 0x70;
        if (gravity != 16 && gravity != 0) {
            computedGravity = dialogParams.y;
        }
        // When y and height already match, setAttributes and the tag update are skipped.
        if (dialogParams.y == computedGravity && dialogParams.height == availableHeight) {
            return;
        }
        dialogParams.y = computedGravity;
        dialogParams.height = availableHeight;
        // The forced height is remembered only when positive; -2 or a kept non-positive height
        // clears the tag.
        view.setTag(R.id.climate_bar_inset_dialog_height, availableHeight > 0 ? Integer.valueOf(availableHeight) : null);
        window.setAttributes(dialogParams);
    }

    /** Text for this I2C write result. */
    public String describe() {
        if (equals(I2cResults.OK)) {
            return "";
        }
        if (equals(I2cResults.NO_ROOT)) {
            return "no root";
        }
        if (this instanceof I2cFailure) {
            String message = ((I2cFailure) this).message;
            // OK gives empty text and NO_ROOT gives "no root". A failure gives its message, or
            // "write failed" when the message is empty, so an I2cFailure with "" gives "I2C: write
            // failed".
            return "I2C: " + String.valueOf(message.length() == 0 ? "write failed" : message);
        }
        Unreachable.noBranch();
        return null;
    }

    public static void ensureAppContext(Context context0) {
        context0.getClass();
        // The first call wins; later calls leave the stored context untouched.
        if (FiskerSupport.appContext == null) {
            FiskerSupport.appContext = context0.getApplicationContext();
        }
    }

    /**
     * Writes a big-endian bit field of 1 to 32 bits into the frame in place.
     */
    public static void writeBits(int i, int i2, byte[] byteArray, int i4) {
        int realStart = i;
        int bitCount = i2;
        int realValue = i4;
        if (1 <= bitCount && bitCount < 33) {
            int byteAlignedStart = realStart / 8 * 8;
            int bitOffsetInByte = 7 - realStart % 8 + byteAlignedStart;
            // Fit check on the frame size: for an 8-byte frame, start 7 with length 8 gives 0 + 8
            // <= 64.
            if (bitOffsetInByte + bitCount <= byteArray.length * 8) {
                for (int index = 0; index < bitCount; index++) {
                    int offset = bitOffsetInByte + index;
                    int maskBit = 1 << 7 - offset % 8;
                    int byteIndex = offset / 8;
                    // Writes one frame bit per step, starting at the field's most significant bit,
                    // and changes the array in place; value bits above bitCount are ignored. For
                    // example, start 12, length 4 and value 5 (0101) touch byte 1 with masks 0x10,
                    // 0x08, 0x04 and 0x02, writing 0, 1, 0, 1.
                    byteArray[byteIndex] = (byte) (((long) realValue >> bitCount - 1 - index & 1L) == 1L
                            ? byteArray[byteIndex] | maskBit : byteArray[byteIndex] & ~maskBit);
                }
                return;
            }
            Logger.fail(LogFormat.finish(LogFormat.startBuilder("Signal at ", i, "/", bitCount, " does not fit "), byteArray.length, " bytes"));
            return;
        }
        Logger.report("Signal length must be between 1 and 32 bits");
    }

    /**
     * The heartbeat file is touched every 10 s by the private hotspot loop started in
     * startOwnHotspot. This mirrors the script's find -mmin -2 test.
     */
    public static boolean isHeartbeatAlive() {
        Object pM;
        try {
            pM = new File("/data/local/tmp/coastplay-ap.alive").lastModified();
        } catch (Throwable e) {
            pM = new FailureResult(e);
        }
        long currentAmount = ((Number) (pM instanceof FailureResult ? Long.valueOf(0L) : pM)).longValue();
        long currentTimeMillis = System.currentTimeMillis();
        // File.lastModified returns 0 for a missing file. Alive therefore means the file exists
        // and is under 120000 ms (2 min) old.
        return currentAmount > 0L && (currentTimeMillis - currentAmount) < 120000L;
    }

    /**
     * Adds the climate bar height to the view's bottom margin and keeps it updated on layout
     * changes; views without margin layout params are left alone.
     */
    public static void applyBottomInset(View view) {
        view.getClass();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams lPMargin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            lPMargin = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            lPMargin = null;
        }
        if (lPMargin != null) {
            Object lG2 = view.getTag(R.id.climate_bar_inset_base);
            Integer baseBottomInt = lG2 instanceof Integer ? (Integer) lG2 : null;
            int baseBottom;
            if (baseBottomInt != null) {
                baseBottom = baseBottomInt;
            } else {
                baseBottom = lPMargin.bottomMargin;
                // The first call saves the layout's original margin in a tag, so later calls add
                // the bar to that base instead of stacking; for example, a base of 16 and a bar of
                // 120 give 136 on every call.
                view.setTag(R.id.climate_bar_inset_base, Integer.valueOf(baseBottom));
            }
            Context saf = view.getContext();
            saf.getClass();
            lPMargin.bottomMargin = getSafeTopInset(saf) + baseBottom;
            view.setLayoutParams(lPMargin);
            // A single layout listener per view, guarded by the listening tag, so calling this
            // again adds no second listener.
            if (!ContentEquality.areEqual(view.getTag(R.id.climate_bar_inset_listening), Boolean.TRUE)) {
                view.setTag(R.id.climate_bar_inset_listening, Boolean.TRUE);
                view.addOnLayoutChangeListener(new InsetLayoutListener(1));
            }
        }
    }

    /**
     * The temperature in an 8-byte frame: 0.5 degrees per unit, offset by 48; null when the raw
     * value is 255 or the status bits are not 1.
     */
    public static OutsideTemperature decodeTemperature(byte[] m) {
        if (m.length < 8) return null;
        int raw = readBits(m, 47, 8);
        // For example, raw 100 with the 2-bit status at 49 equal to 1 gives 100*0.5 - 48 = 2.0.
        return (raw != 255 && readBits(m, 49, 2) == 1) ? new OutsideTemperature(raw * 0.5 - 48.0) : null;
    }

    /**
     * Sets the background's bounds to the part of the view that the climate bar covers.
     */
    public static final void applyBackgroundInset(View view, Context context, ColorDrawable background) {
        // Detached or unmeasured views get no covered band.
        int inset = (view.isAttachedToWindow() && view.getHeight() > 0) ? FiskerSupport.getSafeTopInset(context) : 0;
        int offset;
        if (inset <= 0) {
            offset = 0;
        } else {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int height = view.getHeight();
            int screenHeight = FiskerSupport.getScreenHeight(context);
            int top = loc[1];
            offset = FiskerSupport.clampOffset(inset, screenHeight - (view.getHeight() + top));
            if (height < 0) {
                height = 0;
            }
            // The covered part is also capped at the view's own height, so the bounds never start
            // above the view's top.
            if (offset > height) {
                offset = height;
            }
        }
        // Bounds are the bottom strip of the view, offset pixels high; a 400 px view with 100
        // covered gets a top of 300. No coverage gives an empty Rect.
        Rect bounds = (offset <= 0) ? new Rect() : new Rect(0, view.getHeight() - offset, view.getWidth(), view.getHeight());
        // Only a change of bounds triggers invalidate, so repeated calls with the same geometry do
        // not redraw.
        if (!ContentEquality.areEqual(background.getBounds(), bounds)) {
            background.setBounds(bounds);
            view.invalidate();
        }
    }

    /**
     * Runs a shell script through su, with standard error merged into the output, and returns the
     * output if it exits with 0 within the timeout. Failing that, and once an app context is known,
     * runs it through su over the local adbd. Null when neither route succeeds.
     */
    public static String runRootCommand(long j, String str) {
        str.getClass();
        String finalStr = null;
        try {
            // su reads the script from standard input, and redirectErrorStream folds its error
            // output into the returned text.
            Process process2 = new ProcessBuilder("su").redirectErrorStream(true).start();
            OutputStream outputStream = process2.getOutputStream();
            outputStream.getClass();
            Charset defaultCharset = Charsets.DEFAULT;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, defaultCharset), 8192);
            try {
                writer.write(str);
                // The trailing exit ends su's shell after the script, so the process can finish
                // before the timeout.
                writer.write("\nexit\n");
            } catch (Throwable th2) {
                Closeables.closeFinally(writer, th2);
                throw th2;
            }
            // Closing the writer also closes su's standard input.
            writer.close();
            StringBuilder sb = new StringBuilder();
            // Output is collected into sb on a separate thread while this one waits for the
            // process.
            Thread thread = new Thread(new BackgroundTask(4, sb, process2));
            thread.start();
            if (!PlatformCompat.waitForProcess(process2, j)) {
                // On timeout the process is destroyed and the su route counts as failed.
                process2.destroy();
            } else {
                // Gives the reader up to 1 s more to collect the rest of the output.
                thread.join(1000L);
                String str3 = sb.toString();
                // Output counts only with exit status 0. Any other status, or any exception, sends
                // the call to the adbd route.
                if (process2.exitValue() == 0) {
                    finalStr = str3;
                }
            }
        } catch (Exception e) {
            finalStr = null;
        }
        if (finalStr == null) {
            String adbOutput = null;
            Context context = FiskerSupport.appContext;
            if (context != null) {
                byte[] bytes = str.concat("\nexit\n").getBytes(Charsets.DEFAULT);
                bytes.getClass();
                String encoded = Base64Codec.encode(bytes);
                // The script is Base64-encoded so it fits in one shell line without quoting. The
                // timeout is clamped to 1 to 30 s, so 15000 stays and 60000 becomes 30000.
                long timeout = MathUtils.coerceInLong(j, 1000L, 30000L);
                Object result;
                try {
                    int timeoutMs = (int) timeout;
                    AdbClient client = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
                    try {
                        // su's exit status is echoed after a marker, because only the text of the
                        // shell result comes back.
                        result = client.shell(timeoutMs, "echo " + encoded + " | base64 -d | su; echo __coastplay_rc=$?");
                    } catch (Throwable th) {
                        // The client is closed on both paths.
                        Closeables.closeFinally(client, th);
                        throw th;
                    }
                    client.close();
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                String output = (String) (result instanceof FailureResult ? null : result);
                if (output == null) {
                    Log.w("CarPlay-Fisker-Root", "adbd route unavailable (key not approved or adb off)");
                } else {
                    // For example, output "ok\n__coastplay_rc=0\n" gives the exit code "0" and
                    // returns "ok\n"; any other code returns null.
                    String exitCode = StringsKt.trim(StringsKt.substringAfter(output, "__coastplay_rc=")).toString();
                    String before = StringsKt.substringBefore(output, "__coastplay_rc=");
                    if (ContentEquality.areEqual(exitCode, "0")) {
                        adbOutput = before;
                    }
                }
            }
            finalStr = adbOutput;
        }
        return finalStr;
    }

    /**
     * Builds a seat-to-level map from (start bit, width, seat) triplets; indices is the minimum
     * frame length in bytes.
     */
    public static SeatHeat decodeIndicators(byte[] m, int indices, ValueTriple... acc) {
        if (m.length >= indices) {
            ArrayList intensity = new ArrayList<>();
            for (ValueTriple indicator : acc) {
                int startBit = ((Number) indicator.first).intValue();
                int bitCount = ((Number) indicator.second).intValue();
                SeatPosition from = (SeatPosition) indicator.third;
                int counter = readBits(m, startBit, bitCount);
                Integer level;
                if (1 <= counter && counter < 5) {
                    // Raw values 1 to 4 map to 4 - raw, so 1 gives 3 and 4 gives 0. A raw 0 or a
                    // value from 5 to 7 means no level, and that seat is left out.
                    level = 4 - counter;
                } else {
                    level = null;
                }
                if (level != null) {
                    intensity.add(new Pair3(from, level));
                }
            }
            Map seatsMap = Collections2.toMap(intensity);
            // Returns null rather than an empty map when no seat has a level.
            if (!seatsMap.isEmpty()) {
                return new SeatHeat(seatsMap);
            }
        }
        return null;
    }

    /**
     * Whether the last matching logcat lines contain one of the known log messages. Null when
     * logcat could not be read.
     */
    public static Boolean hasPulseLogLines() {
        String reason = Collections2.joinToString(LogMessages.ignoredLogMessages, "|", null, null, null, 62);
        // The messages are joined with | into one grep -E pattern over the last 4000 log lines,
        // keeping the last 5 matches. grep treats them as regular expressions, so special
        // characters in a message change what matches. echo done makes the command print something
        // even when nothing matches.
        String command = LogFormat.concat("logcat -d -b main,system -t 4000 2>/dev/null | grep -E '", reason, "' | tail -n 5; echo done");
        String logEntries = (String) FiskerSupport.cache.runShell(command, 4000L);
        if (logEntries == null) {
            return null;
        }
        LineIterator lines = new LineIterator(logEntries);
        while (lines.hasNext()) {
            String line = (String) lines.next();
            List logMessages = LogMessages.ignoredLogMessages;
            if (logMessages != null && logMessages.isEmpty()) {
                continue;
            }
            Iterator v3 = logMessages.iterator();
            // Each returned line is checked again by plain substring against every message; the
            // trailing "done" line matches none.
            while (v3.hasNext()) {
                String step = (String) v3.next();
                if (StringsKt.contains(line, step, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts a hotspot and returns whether one started. On the 5 GHz band it tries Android's
     * hotspot on channel 36, then a private hostapd, then Android's default hotspot; otherwise it
     * starts Android's hotspot directly.
     */
    public static boolean startOwnHotspot(Context context0, UnaryFunction logger) {
        try {
            context0.getClass();
            String string = "";
            // Set first so runRootCommand can fall back to adbd.
            ensureAppContext(context0);
            CarPlaySettings instance = CarPlaySettings.instance;
            boolean started;
            done: {
                // Without the car link nothing is started and false is returned.
                if (FiskerCanReader.INSTANCE.isAvailable()) {
                    if (isFiveGhzHotspotEnabled(context0)) {
                        boolean alive = isHeartbeatAlive();
                        started = true;
                        // On the 5 GHz path, started is preset to true, so every break done below
                        // reports success. A fresh heartbeat means the private hotspot is already
                        // up, and it is kept.
                        if (alive) {
                            logger.invoke("own hotspot: already serving; kept");
                            break done;
                        }
                        ensureAppContext(context0);
                        String sourceDir = context0.getApplicationInfo().sourceDir;
                        if (sourceDir != null) {
                            Number channel = HotspotChannels.currentChannel(logger);
                            // Android's hotspot already on channel 36 is left as it is.
                            if (channel != null && channel.intValue() == 36) {
                                break done;
                            }
                            // Has the launch command save an AP config for channel 36; its output
                            // is searched for the last line starting with
                            // DIPLAY_HOTSPOT_APCONFIG_V1.
                            String saved = runRootCommand(15000L, CarHotspotStartMain.buildLaunchCommand(sourceDir).concat(" apchannel 36"));
                            String configLine;
                            if (saved != null) {
                                LineIterator lines = new LineIterator(saved);
                                Object last = null;
                                while (lines.hasNext()) {
                                    Object line = lines.next();
                                    if (StringsKt.startsWith((String) line, "DIPLAY_HOTSPOT_APCONFIG_V1", false)) {
                                        last = line;
                                    }
                                }
                                configLine = (String) last;
                            } else {
                                configLine = null;
                            }
                            logger.invoke("android 5 GHz hotspot: channel 36 "
                                    .concat(configLine != null ? StringsKt.substringAfter(configLine, '|', configLine) : "not saved"));
                            // Only a config line ending in |ok goes on. The running soft AP is
                            // stopped, and 2 s later startCarHotspot is run with a 20 s deadline
                            // (20000000000 ns).
                            if (configLine != null && StringsKt.endsWith(configLine, "|ok", false)) {
                                runRootCommand(10000L, "cmd wifi stop-softap; sleep 2");
                                notFiveGhz: {
                                    if (HotspotWifiUtils.startCarHotspot(System.nanoTime() + 20000000000L, new xw(11),
                                            new CallbackTask(2, logger), new CallbackDispatcher(8), logger,
                                            CarHotspotStartMain.buildLaunchCommand(sourceDir))) {
                                        HotspotRadioState state = HotspotRadioState.UNKNOWN;
                                        // Polls once a second for up to 30 s. The state is ON_5GHZ
                                        // when a channel is parsed from the evidence and not
                                        // excluded by the predicate, NOT_5GHZ when output came
                                        // back without one, and UNKNOWN when root returned
                                        // nothing.
                                        long deadline = System.currentTimeMillis() + 30000L;
                                        String evidence;
                                        do {
                                            if (System.currentTimeMillis() >= deadline) {
                                                // At the deadline, only a confirmed NOT_5GHZ tears
                                                // the hotspot down; an unreadable radio keeps it and
                                                // counts as success.
                                                if (state != HotspotRadioState.NOT_5GHZ) {
                                                    logger.invoke("android 5 GHz hotspot: radio unreadable (no root answer); keeping the hotspot");
                                                    break done;
                                                }
                                                break notFiveGhz;
                                            }
                                            Thread.sleep(1000L);
                                            evidence = runRootCommand(5000L,
                                                    "iw dev wlan0 info 2>/dev/null; echo \"@@ap-evidence hostapd=$(pidof hostapd) svc=$(getprop init.svc.hostapd) ipv4=$(ip -4 -o addr show dev wlan0 2>/dev/null | grep -c inet)\"; true");
                                            if (evidence == null) {
                                                state = HotspotRadioState.UNKNOWN;
                                            } else {
                                                LinePredicate predicate = new LinePredicate(18);
                                                Integer servingChannel = HotspotChannels.parseChannel(evidence);
                                                if (servingChannel == null || HotspotChannels.isExcluded(evidence, predicate)) {
                                                    servingChannel = null;
                                                }
                                                if (servingChannel != null) {
                                                    state = HotspotRadioState.ON_5GHZ;
                                                } else {
                                                    state = HotspotRadioState.NOT_5GHZ;
                                                }
                                            }
                                        } while (state != HotspotRadioState.ON_5GHZ);
                                        logger.invoke("android 5 GHz hotspot: serving on channel "
                                                + HotspotChannels.parseChannel(evidence != null ? evidence : string));
                                        break done;
                                    }
                                }
                                // Reached when startCarHotspot fails or the radio is not on 5 GHz.
                                // Android's soft AP is stopped and Wi-Fi re-enabled before the
                                // private hostapd is tried.
                                logger.invoke("android 5 GHz hotspot: not on 5 GHz (stock Wi-Fi driver?); stopping it");
                                runRootCommand(15000L, "cmd wifi stop-softap; sleep 2; svc wifi enable");
                            }
                        }
                        ensureAppContext(context0);
                        SharedPreferences preferences = context0.getSharedPreferences("xcertplay_airplay", 0);
                        String ssid2 = preferences.getString("manual_hotspot_ssid", null);
                        if (ssid2 == null) {
                            ssid2 = "";
                        }
                        String hotspotPass2 = preferences.getString("manual_hotspot_passphrase", null);
                        if (hotspotPass2 == null) {
                            hotspotPass2 = "";
                        }
                        if (ssid2.length() != 0) {
                            int passwordLength = hotspotPass2.length();
                            // The private hostapd needs a saved SSID and a WPA passphrase of 8 to
                            // 63 characters without a newline, because the passphrase is written
                            // as one config line.
                            if (8 <= passwordLength && passwordLength < 64 && !StringsKt.contains(hotspotPass2, '\n')) {
                                // The heartbeat is checked again here because the steps above can
                                // take tens of seconds.
                                if (isHeartbeatAlive()) {
                                    break done;
                                }
                                String packageName = context0.getPackageName();
                                packageName.getClass();
                                Charset charset = Charsets.DEFAULT;
                                byte[] ssidBytes = ssid2.getBytes(charset);
                                ssidBytes.getClass();
                                // The hostapd config sets channel 36 with hw_mode=a and WPA2-PSK
                                // with CCMP. The SSID bytes are formatted by FiskerDispatcher(15),
                                // and the text ends with a newline.
                                byte[] config = StringsKt.trimIndent("\n        interface=wlan0\n        driver=nl80211\n        ctrl_interface=/data/local/tmp/coastplay-ap/ctrl\n        ssid2="
                                        + Collections2.joinToString(ssidBytes, "", new FiskerDispatcher(15))
                                        + "\n        hw_mode=a\n        channel=36\n        ieee80211n=1\n        wmm_enabled=1\n        wpa=2\n        wpa_key_mgmt=WPA-PSK\n        rsn_pairwise=CCMP\n        wpa_passphrase="
                                        + hotspotPass2 + "\n    ").concat("\n").getBytes(charset);
                                config.getClass();
                                String rootResult = runRootCommand(20000L,
                                        StringsKt.trimIndent("\n            D=/data/local/tmp/coastplay-ap\n            mkdir -p $D\n            # Running means a fresh heartbeat, as for isRunning() and the watchdogs.\n            if [ -n \"$(find /data/local/tmp/coastplay-ap.alive -mmin -2 2>/dev/null)\" ]; then echo already running; exit 0; fi\n            # A loop without a heartbeat is ending after a stop: let it finish (up to 12 s) before a new one.\n            i=0\n            while [ $i -lt 24 ] && [ -f $D/pid ] && kill -0 $(cat $D/pid) 2>/dev/null; do sleep 0.5; i=$((i + 1)); done\n            rm -f $D/stop\n            echo "
                                        + Base64.encodeToString(config, 2)
                                        + " | base64 -d > $D/hostapd.conf\n            # hostapd runs as the wifi user: the folder (its control socket) and the config are the wifi group's.\n            chown root:wifi $D $D/hostapd.conf; chmod 0770 $D; chmod 0640 $D/hostapd.conf\n            setsid sh -c '\n              D=/data/local/tmp/coastplay-ap\n              echo $$ > $D/pid\n              touch /data/local/tmp/coastplay-ap.alive\n              cmd wifi stop-softap >/dev/null 2>&1\n              svc wifi disable\n              # Android lets go of wlan0 first: its own hotspot and Wi-Fi fully off, up to 15 s.\n              i=0\n              while [ $i -lt 30 ] && { iw dev wlan0 info 2>/dev/null | grep -q \"type AP\" ||\n                  ! cmd wifi status 2>/dev/null | grep -q \"Wifi is disabled\"; }; do\n                cmd wifi stop-softap >/dev/null 2>&1; sleep 0.5; i=$((i + 1))\n              done\n              sleep 1\n              ip link set wlan0 up\n              /vendor/bin/hw/hostapd $D/hostapd.conf > /dev/null 2>&1 &\n              H=$!\n              sleep 3\n              ip addr flush dev wlan0; ip addr add 192.168.43.1/24 dev wlan0\n              ip rule add to 192.168.43.0/24 lookup main pref 9000 2>/dev/null\n              /system/bin/dnsmasq -k --port=0 --pid-file=$D/dnsmasq.pid --interface=wlan0 --bind-interfaces \\\n                --no-resolv --dhcp-range=192.168.43.10,192.168.43.60,12h --dhcp-leasefile=$D/leases > /dev/null 2>&1 &\n              M=$!\n              # CoastPlay restarting itself (a reconnect) must not end the hotspot: it ends only when CoastPlay is\n              # gone for 4 checks in a row (about 40 s).\n              G=0\n              while [ ! -e $D/stop ] && kill -0 $H 2>/dev/null && [ $G -lt 4 ]; do\n                if pidof "
                                        + packageName
                                        + " > /dev/null; then G=0; else G=$((G + 1)); fi\n                touch /data/local/tmp/coastplay-ap.alive; sleep 10\n              done\n              kill $M $H 2>/dev/null; sleep 1; kill -9 $M $H 2>/dev/null\n              ip rule del to 192.168.43.0/24 lookup main pref 9000 2>/dev/null\n              ip addr flush dev wlan0\n              rm -f /data/local/tmp/coastplay-ap.alive\n              svc wifi enable\n              rm -f $D/pid\n            ' > /dev/null 2>&1 < /dev/null &\n            echo started\n        "));
                                String detail;
                                if (rootResult != null) {
                                    detail = StringsKt.trim(rootResult).toString();
                                } else {
                                    detail = null;
                                }
                                if (detail == null) {
                                    detail = "";
                                }
                                // detail is the script's trimmed output, e.g. "started" or
                                // "already running"; empty output is logged as no root.
                                logger.invoke("own hotspot: " + String.valueOf(detail.length() == 0 ? "no root" : detail));
                                if (rootResult != null) {
                                    long startTime = System.currentTimeMillis();
                                    long endTime = 40000L + startTime;
                                    // Polls every second for up to 40 s. Success needs iw to
                                    // report type AP and the trimmed output to end in 1, the count
                                    // printed by the final grep -c. A missing heartbeat after the
                                    // first 5 s means the loop has already quit.
                                    while (System.currentTimeMillis() < endTime) {
                                        Thread.sleep(1000L);
                                        String cmdResult = runRootCommand(5000L,
                                                "[ -e /data/local/tmp/coastplay-ap.alive ] || echo no-heartbeat; iw dev wlan0 info 2>/dev/null | grep -E 'type|channel'; ip -4 addr show wlan0 | grep -c 192.168.43.1");
                                        if (cmdResult == null) {
                                            cmdResult = "";
                                        }
                                        if (StringsKt.contains(cmdResult, "no-heartbeat", false)
                                                && System.currentTimeMillis() - startTime > 5000L) {
                                            break;
                                        }
                                        if (StringsKt.contains(cmdResult, "type AP", false)
                                                && StringsKt.endsWith(StringsKt.trim(cmdResult).toString(), "1", false)) {
                                            logger.invoke("own hotspot: serving on channel 36");
                                            break done;
                                        }
                                    }
                                    logger.invoke("own hotspot: did not come up; back to Android's hotspot");
                                    // On failure, the stop file ends the loop, removing the
                                    // heartbeat makes isHeartbeatAlive false at once, and hostapd
                                    // is killed.
                                    runRootCommand(5000L, "touch /data/local/tmp/coastplay-ap/stop; rm -f /data/local/tmp/coastplay-ap.alive; pkill -f 'hostapd /data/local/tmp/coastplay-ap/' ; true");
                                }
                            } else {
                                logger.invoke("own hotspot: no usable saved name and password");
                            }
                        } else {
                            logger.invoke("own hotspot: no usable saved name and password");
                        }
                        // Waits 12 s before falling back to Android's hotspot below.
                        Thread.sleep(12000L);
                    }
                    String appPackage = context0.getApplicationInfo().sourceDir;
                    if (appPackage != null) {
                        // Starts Android's hotspot through startCarHotspot with a 20 s deadline;
                        // its result becomes the return value.
                        started = HotspotWifiUtils.startCarHotspot(System.nanoTime() + 20000000000L, new xw(11),
                                new CallbackTask(3, logger), new CallbackDispatcher(13), logger,
                                CarHotspotStartMain.buildLaunchCommand(appPackage));
                    } else {
                        started = false;
                    }
                } else {
                    started = false;
                }
            }
            if (started) {
                synchronized (HotspotController.instance) {
                    HotspotController.appContext = context0.getApplicationContext();
                    CarPlaySettings cps = CarPlaySettings.instance;
                    // After any success, under the HotspotController lock, an off-timer for the
                    // configured seconds replaces any earlier one; 0 or less arms no timer.
                    long hotspotNoPhoneSeconds = CarPlaySettings.getHotspotNoPhoneSeconds(context0);
                    if (hotspotNoPhoneSeconds > 0L) {
                        Future pendingOff = HotspotController.pendingOff;
                        if (pendingOff != null) {
                            pendingOff.cancel(false);
                        }
                        HotspotController.pendingOff = HotspotController.scheduler.schedule(new HotspotTimeout(hotspotNoPhoneSeconds), hotspotNoPhoneSeconds, TimeUnit.SECONDS);
                        Log.i("CarPlay-Fisker-Hotspot",
                                "hotspot started; off in " + hotspotNoPhoneSeconds + "s if no iPhone starts CarPlay");
                        return started;
                    }
                }
                return started;
            }
            return started;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Shows a toast. While the app is in the foreground and the climate bar is present, a custom
     * rounded toast is shown above the bar; otherwise a plain one.
     */
    public static void showToast(Context context0, CharSequence sequence, boolean z) {
        context0.getClass();
        sequence.getClass();
        int safeTopInset = getSafeTopInset(context0);
        if (safeTopInset > 0) {
            Object foreground;
            try {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(runningAppProcessInfo);
                foreground = Boolean.valueOf(runningAppProcessInfo.importance <= 100);
            } catch (Throwable th) {
                foreground = new FailureResult(th);
            }
            // The custom toast is used only when this process's importance is 100
            // (IMPORTANCE_FOREGROUND) or lower; a failed query counts as background.
            if (((Boolean) (foreground instanceof FailureResult ? Boolean.FALSE : foreground)).booleanValue()) {
                float density = context0.getResources().getDisplayMetrics().density;
                TextView textView = new TextView(context0);
                textView.setText(sequence);
                textView.setTextColor(-1);
                textView.setTextSize(2, 15.0f);
                textView.setPadding(dpToPx(density, 20), dpToPx(density, 12), dpToPx(density, 20), dpToPx(density, 12));
                // Width is capped at 85% of the screen width, e.g. 918 px on a 1080 px screen.
                textView.setMaxWidth((int) (context0.getResources().getDisplayMetrics().widthPixels * 0.85f));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.argb(230, 38, 38, 38));
                gradientDrawable.setCornerRadius(dpToPx(density, 22));
                textView.setBackground(gradientDrawable);
                SwitchFunction2 switchFunction2 = FiskerSupport.logger;
                if (switchFunction2 != null) {
                    switchFunction2.apply(textView);
                }
                Toast toast = new Toast(context0);
                toast.setView(textView);
                // true gives Toast.LENGTH_LONG (1) and false gives LENGTH_SHORT (0).
                toast.setDuration(z ? 1 : 0);
                // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL. The y offset of 24 dp plus the bar
                // height lifts the toast above the bar, e.g. 48 + 120 = 168 px at density 2.
                toast.setGravity(81, 0, dpToPx(density, 24) + safeTopInset);
                toast.show();
                return;
            }
        }
        Toast.makeText(context0, sequence, z ? 1 : 0).show();
    }

    public static final int dpToPx(float a, int a2) {
        // Adds 0.5 before truncating, so positive results round to nearest; density 1.5 and 15 dp
        // give 22.5 + 0.5 = 23 px.
        return (int) (a2 * a + 0.5f);
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as
        // is. The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public static void attach(Context context0) {
        ensureAppContext(context0);
    }

    public static void attachContext(Context context0) {
        ensureAppContext(context0);
    }

    public static void init(Context context0) {
        ensureAppContext(context0);
    }

    public static void putBits(int start, int length, byte[] frame, int value) {
        writeBits(start, length, frame, value);
    }

    public static int readValue(byte[] frame, int start, int length) {
        return readBits(frame, start, length);
    }

    public static String runRootCommandWithValue(int timeoutMs, String script) {
        return runRootCommand(timeoutMs, script);
    }

    public static String runRootScript(long timeoutMs, String script) {
        return runRootCommand(timeoutMs, script);
    }

    public static void prepareShell(Context context0) {
        ensureAppContext(context0);
    }

    public static void showMessage(Context context0, String message, boolean z) {
        showToast(context0, message, z);
    }

    public static void showNotice(Context context0, String message, boolean z) {
        showToast(context0, message, z);
    }

    /** The private hotspot of startOwnHotspot is running, so Android's own hotspot state does not tell whether one is on. */
    public static boolean normalDetectionActive() {
        return isHeartbeatAlive();
    }
}
