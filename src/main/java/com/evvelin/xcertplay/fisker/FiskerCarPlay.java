/*
 * Implements VehicleStatusSource for the Fisker head unit and holds static root-shell helpers.
 * Update and relaunch start a detached root shell job that writes its PID to the root cgroup.procs
 * and prints "started" at once, then later starts DiPlayActivity. Both helpers first attach the
 * context and need FiskerCanReader to be ready. Brightness writes and master_balance reads go
 * through the shared shell dispatcher, are paced by retryDelays and are serialized on the instance
 * lock. getVehicleStatus builds its snapshot from FiskerCanReader.reader samples and needs
 * appContext to be set first.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.CallbackRunnable;
import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.airplay.ultra.Delayer;
import com.evvelin.xcertplay.airplay.vehiclestate.HeadUnitHelper;
import com.evvelin.xcertplay.transport.ConnectorType;
import com.evvelin.xcertplay.transport.VehicleStatusSnapshot;
import com.evvelin.xcertplay.transport.VehicleStatusSource;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.MathUtils;
import unnamed.LogFormat;
import unnamed.PairedDeviceTracker;
import unnamed.Charsets;
import unnamed.UnaryFunction;
import unnamed.Collections2;
import unnamed.LineIterator;
import unnamed.StringsKt;

/**
 * Fisker Ocean integration: root shell helpers for updates and relaunches, backlight writes
 * over i2c, and the vehicle status snapshot.
 */
public final class FiskerCarPlay implements VehicleStatusSource {
    /**
     * While this is null, getVehicleStatus returns null.
     */
    public static volatile Context appContext;
    public static volatile boolean autoStartEnabled = true;
    public static volatile boolean launchHeld;
    /**
     * Static, so the 4 s window of switchToCarScreen is shared by every instance of this class.
     */
    public static volatile long lastSwitchMillis;
    public static final FiskerCarPlay INSTANCE = new FiskerCarPlay();
    /** Pauses before the second and any further attempt. */
    public static final long[] retryDelays = {300L, 700L};
    /**
     * Runs the i2c and settings shell commands; execute takes the command and a timeout in ms and
     * may return null instead of output.
     */
    public static final CallbackDispatcher shell = new CallbackDispatcher(9);
    /**
     * Sleeps between attempts in setBrightness and readMasterBalance.
     */
    public static final Delayer pacer = new Delayer(20);

    // Further shared instances of this class.
    public static final FiskerCarPlay analytics = new FiskerCarPlay();
    public static final FiskerCarPlay backlight = new FiskerCarPlay();
    public static final FiskerCarPlay autoStart = new FiskerCarPlay();
    public static final FiskerCarPlay startProbe = new FiskerCarPlay();
    public static final FiskerCarPlay controller = new FiskerCarPlay();
    /**
     * These are aliases rather than new objects: providerA and providerE are INSTANCE, providerD
     * is controller and brightnessProvider is backlight, so each pair shares one lock.
     */
    public static final FiskerCarPlay providerA = INSTANCE;
    public static final FiskerCarPlay providerD = controller;
    public static final FiskerCarPlay providerE = INSTANCE;
    public static final FiskerCarPlay brightnessProvider = backlight;
    /**
     * The same cache that getVehicleStatus reads its samples from.
     */
    public static final VehicleStateCache carState = FiskerCanReader.reader;

    /** The driver asked for CarPlay: ends the startup hold and resets the auto-start state. */
    public static void resetAutoStart(Context ctx) {
        autoStartEnabled = true;
        launchHeld = true;
        PairedDeviceTracker tracker = FiskerAnalytics.devices;
        // Checked before the reset below, so the log line only appears when a device was still
        // active at the tracker's current time.
        if (tracker.findActiveDevice(((Number) FiskerAnalytics.tracker.invoke()).longValue()) != null) {
            Log.i("CarPlay-Fisker-AutoStart", "the driver asked for CarPlay: hold ended");
        }
        // Devices, timestamp and current are reset together under the tracker's lock, so other
        // users of the lock never see a half-cleared tracker.
        synchronized (tracker) {
            ((LinkedHashMap) tracker.devices).clear();
            tracker.timestamp = 0L;
            tracker.current = null;
        }
        FiskerAnalytics.pause = null;
        // SharedPreferences.apply writes the removal asynchronously; the in-memory value changes
        // at once.
        ctx.getSharedPreferences("fisker_settings", 0).edit().remove("hotspot_switched_off").apply();
    }

    /**
     * Installs an apk in the background with {@code pm install -r} and then reopens the app.
     * Returns true, if the background job was started.
     */
    public static boolean installUpdate(Context ctx, String apkPath) {
        FiskerSupport.attach(ctx);
        // When the reader is not ready, no command runs and the method returns false.
        if (FiskerCanReader.INSTANCE.isReady()) {
            // The path sits inside single quotes in the shell command.
            String quotedPath = apkPath != null ? apkPath.replace("'", "'\\''") : null;
            // The apk is copied to /data/local/tmp and made readable; then a background subshell
            // sleeps 1 s, runs pm install -r, logs to coastplay-update.log, deletes the copy and
            // starts DiPlayActivity. The 15 s timeout only covers the copy and the echo.
            String out = FiskerSupport.runRootCommand(15000L,
                    LogFormat.concat("echo $$ > /sys/fs/cgroup/cgroup.procs 2>/dev/null; cp '", quotedPath,
                    "' /data/local/tmp/coastplay-update.apk && chmod 644 /data/local/tmp/coastplay-update.apk && (sleep 1; pm install -r /data/local/tmp/coastplay-update.apk > /data/local/tmp/coastplay-update.log 2>&1; rm -f /data/local/tmp/coastplay-update.apk; am start -n ",
                    LogFormat.concat(ctx.getPackageName(), "/com.evvelin.xcertplay.DiPlayActivity"),
                    " > /dev/null 2>&1) > /dev/null 2>&1 < /dev/null & echo started"));
            // True only means the job was launched; the install result is written to the log file,
            // not returned.
            if (out != null && StringsKt.contains(out, "started", false)) {
                return true;
            }
        }
        return false;
    }

    /** Lists the entries of a directory, sorted; null if it cannot be listed. */
    public static List listSorted(String path) {
        try {
            // File.list returns null when the path is not a listable directory.
            String[] names = new File(path).list();
            if (names == null) {
                return null;
            }
            // The array is copied before sorting in natural String order; Arrays.asList returns a
            // fixed-size list over the sorted copy.
            String[] sorted = Arrays.copyOf(names, names.length);
            Arrays.sort(sorted);
            return Arrays.asList(sorted);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Parses the output of an i2c write: exit code 0 is success, otherwise the last output line
     * (at most 80 characters) becomes the error.
     */
    public static FiskerSupport parseI2cResult(String output) {
        // No shell output at all maps to NO_RESPONSE rather than an I2cFailure.
        if (output == null) {
            return ConstantMarker.NO_RESPONSE;
        }
        // The first line after the first marker, trimmed, is the exit status of the i2c chain.
        String afterMarker = StringsKt.trim(StringsKt.substringAfter(output, "__coastplay_i2c_rc=")).toString();
        LineIterator rcLines = new LineIterator(afterMarker);
        String rcLine = rcLines.hasNext() ? (String) rcLines.next() : null;
        // For example, "...__coastplay_i2c_rc=0" gives DEFAULT, while "=1" falls through to the
        // failure path.
        if (ContentEquality.equal(rcLine != null ? StringsKt.trim(rcLine).toString() : null, "0")) {
            return ConstantMarker.DEFAULT;
        }
        String lastLine = null;
        // Scans everything before the last marker and keeps the last non-empty cleaned line; lines
        // "Error: Write failed" then "" give "Error: Write failed".
        Iterator lines = new LineIterator(StringsKt.substringBeforeLast(output, "__coastplay_i2c_rc="));
        while (lines.hasNext()) {
            String line = (String) lines.next();
            String cleaned = AndroidUtils.trimString(line, line);
            if (cleaned.length() > 0) {
                lastLine = cleaned;
            }
        }
        // Longer messages are cut to 80 characters; when no line was found, the message is empty.
        return new I2cFailure(StringsKt.take(80, lastLine == null ? "" : lastLine));
    }

    /** Reads up to the first 8 KiB of a file as trimmed text; null on any error. */
    public static String readHead(String path) {
        try (FileInputStream in = new FileInputStream(new File(path))) {
            // A read may return fewer bytes than asked, so the loop fills the buffer until end of
            // file or 8192 bytes; longer files are cut there.
            byte[] buf = new byte[8192];
            int len = 0;
            while (len < 8192) {
                int read = in.read(buf, len, 8192 - len);
                if (read <= 0) {
                    break;
                }
                len += read;
            }
            return StringsKt.trim(new String(buf, 0, len, Charsets.UTF_8)).toString();
        } catch (Throwable t) {
            // Any failure, including a missing file, yields null; try-with-resources still closes
            // the stream.
            return null;
        }
    }

    /**
     * Reopens the app once the process {@code appPid} has exited (waiting at most 30 s).
     * Returns true, if the background job was started.
     */
    public static boolean relaunchAfterExit(Context ctx, int appPid) {
        FiskerSupport.attach(ctx);
        if (FiskerCanReader.INSTANCE.isReady()) {
            String activity = LogFormat.concat(ctx.getPackageName(), "/com.evvelin.xcertplay.DiPlayActivity");
            // The subshell polls kill -0 once per second, at most clamp(30, 1, 120) = 30 times,
            // while the process exists. It then waits 1 s more and starts the activity. "started"
            // is echoed at once.
            String out = FiskerSupport.runRootCommand(15000L,
                    LogFormat.builder("echo $$ > /sys/fs/cgroup/cgroup.procs 2>/dev/null; (i=0; while [ $i -lt ", MathUtils.clamp(30, 1, 120),
                    " ] && kill -0 ", appPid, " 2>/dev/null; do sleep 1; i=$((i+1)); done; sleep 1; am start -n ").append(activity)
                    .append(" > /dev/null 2>&1) > /dev/null 2>&1 < /dev/null & echo started").toString());
            if (out != null && StringsKt.contains(out, "started", false)) {
                return true;
            }
        }
        return false;
    }

    /** Switches to the car's screen on a background thread; calls within 4 s of the last are ignored. */
    public void switchToCarScreen(String reason, UnaryFunction callback) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            // For example, with the last switch at 10 000 ms, a call at 13 500 ms is 3 500 ms
            // later and is ignored. The callback then runs on the caller's thread.
            if (now - lastSwitchMillis < 4000L) {
                callback.invoke("switch to the car's screen ignored: within 4 s of the last (" + reason + ")");
                return;
            }
            // The time is stamped before the thread starts, so a switch that later fails still
            // blocks calls for 4 s.
            lastSwitchMillis = now;
        }
        Thread thread = new Thread(new CallbackRunnable(callback, reason, 1), "coastplay-icc-switch");
        // A daemon thread does not keep the process alive on exit.
        thread.setDaemon(true);
        thread.start();
    }

    // --- VehicleStatusSource ------------------------------------------------

    @Override
    public VehicleStatusSnapshot getVehicleStatus() {
        Context ctx = appContext;
        ConnectorType plugType = null;
        if (ctx != null) {
            VehicleStateCache r = FiskerCanReader.reader;
            // The low-charge threshold defaults to 20 %.
            int lowPct = ctx.getSharedPreferences("fisker_settings", 0).getInt("low_charge_percent", 20);
            Set<ConnectorType> chargingPlugs = CarPlaySettings.getChargingPlugs(ctx);
            // The battery reading must be at most 180 s old; otherwise the method returns null.
            BatteryState battery = (BatteryState) r.valueIfFresh(r.batterySample, 180000L);
            if (battery != null) {
                // The cache stores the km value of a Range2 payload in voltageSample, so this
                // value is the displayed range.
                Double voltage = (Double) r.valueIfFresh(r.voltageSample, 180000L);
                if (voltage != null) {
                    int rangeKm = MathUtils.roundToInt(voltage);
                    double fraction = battery.percent / 100.0;
                    // Full-battery energy: the learned value, else estimated from this reading.
                    Number ratio = r.batteryRatio;
                    if (ratio == null && fraction > 0.0) {
                        // For example, 60 kWh remaining at 75 % gives a full-battery estimate of
                        // 60 / 0.75 = 80 kWh.
                        ratio = battery.remainingKwh / fraction;
                    }
                    double percent = battery.percent;
                    // The comparison is inclusive: 20 % with a threshold of 20 counts as low.
                    boolean isLow = percent <= lowPct;
                    // Converts kWh to Wh; for example, 60.4 kWh becomes 60 400.
                    Long chargeWh = MathUtils.roundToLong(battery.remainingKwh * 1000.0);
                    Long maxWh = ratio != null ? Long.valueOf(MathUtils.roundToLong(ratio.doubleValue() * 1000.0)) : null;
                    // For example, 300 km at 75 % gives 400 km; at 0 % the current range is used
                    // as it is.
                    int maxRange = fraction > 0.0 ? MathUtils.roundToInt(rangeKm / fraction) : rangeKm;
                    ChargeState chargeState = (ChargeState) r.valueIfFresh(r.chargeSample, 60000L);
                    // Charging is reported only from a charge sample at most 60 s old with an
                    // active lamp.
                    boolean charging = chargeState != null && chargeState.hasActiveLamp();
                    // powerSample holds the outside temperature in °C recorded by the cache.
                    Double outside = (Double) r.valueIfFresh(r.powerSample, 180000L);
                    Integer ambientTemp = outside != null ? Integer.valueOf(MathUtils.roundToInt(outside.doubleValue())) : null;
                    // Plug type: a lamp at 3 decides AC or DC; both flags without a lamp leave it open.
                    PlugState plugs = (PlugState) r.valueIfFresh(r.plugSample, 60000L);
                    ChargeState lamps = (ChargeState) r.valueIfFresh(r.chargeSample, 60000L);
                    if (plugs != null && (plugs.dc || plugs.ac)) {
                        Boolean dcFlag;
                        // For example, when both plug flags are set and dcLamp is 3, DC is chosen.
                        // When both flags are set and neither lamp is 3, dcFlag is null and
                        // plugType stays null.
                        if (lamps != null && lamps.dcLamp == 3) dcFlag = true;
                        else if (lamps != null && lamps.acLamp == 3) dcFlag = false;
                        else if (plugs.ac && plugs.dc) dcFlag = null;
                        else dcFlag = plugs.dc;
                        if (dcFlag != null) {
                            // The configured plugs are sorted by ConnectorOrder, and the first
                            // whose dc matches is used; when none matches, plugType stays null.
                            for (Object candidate : Collections2.sortedWith((Iterable) chargingPlugs, new ConnectorOrder(0))) {
                                if (((ConnectorType) candidate).dc == dcFlag.booleanValue()) {
                                    plugType = (ConnectorType) candidate;
                                    break;
                                }
                            }
                        }
                    }
                    // A snapshot exists only when both the battery sample and the range sample are
                    // fresh.
                    return new VehicleStatusSnapshot(rangeKm, isLow, percent, chargeWh, maxWh, maxRange, charging, ambientTemp, plugType);
                }
            }
        }
        return null;
    }

    /** Reads the backlight register and master_balance; reads once more if the output does not parse. */
    public String readMasterBalance(Context ctx) {
        Long timeout = 3000L;
        // Runs the same i2cset prefix as setBrightness, reads register 0x00 of device 0x2d, and
        // appends the master_balance system setting after "BALANCE=".
        String command = "i2cset -y 1 0x0c 0x17 0x9E b >/dev/null 2>&1; i2cget -y 1 0x2d 0x00; echo BALANCE=$(settings get system master_balance)";
        // Uses the same instance lock as the synchronized setBrightness, so reads and writes on
        // one instance do not interleave on the bus.
        synchronized (this) {
            // The first non-null context seeds FiskerSupport.appContext; later calls leave it as
            // it is.
            if (ctx != null && FiskerSupport.appContext == null) {
                FiskerSupport.appContext = ctx.getApplicationContext();
            }
            CallbackDispatcher runner = shell;
            String out = (String) runner.execute(command, timeout);
            if (out != null) {
                // Output counts as valid when HeadUnitHelper.parseHexLevel finds a level in it.
                if (HeadUnitHelper.parseHexLevel(out) != null) {
                    return out;
                }
                // Waits 300 ms and tries once more. The retry replaces the first output only if it
                // parses, so unparsed first output can still be returned.
                pacer.sleep(retryDelays[0]);
                String retry = (String) runner.execute(command, timeout);
                if (HeadUnitHelper.parseHexLevel(retry) != null) {
                    out = retry;
                }
                return out;
            }
        }
        // Reached only when the first run produced no output; no retry is made in that case.
        return null;
    }

    /** Writes the backlight brightness (clamped to 1..255) over i2c, in up to 3 attempts. */
    public synchronized FiskerSupport setBrightness(Context ctx, int brightness) {
        if (ctx != null && FiskerSupport.appContext == null) {
            FiskerSupport.appContext = ctx.getApplicationContext();
        }
        FiskerSupport result = ConstantMarker.NO_RESPONSE;
        // Attempt 0 runs at once, attempt 1 waits 300 ms and attempt 2 waits 700 ms; the slot is
        // capped at 1, so any further attempt would also wait 700 ms.
        for (int attempt = 0; attempt < 3; attempt++) {
            if (attempt > 0) {
                int slot = attempt - 1;
                if (slot > 1) {
                    slot = 1;
                }
                pacer.sleep(retryDelays[slot]);
            }
            // For example, 0 becomes 0x01, 128 becomes 0x80 and 300 becomes 0xff.
            String hex = String.format(Locale.US, "0x%02x", MathUtils.clamp(brightness, 1, 255));
            // The same value goes to registers 0x00 and 0x01 of device 0x2d. The && chain stops at
            // the first failing write, and $? reports that failure to parseI2cResult.
            result = parseI2cResult((String) shell.execute(LogFormat.concat("i2cset -y 1 0x0c 0x17 0x9E b 2>&1 && i2cset -y 1 0x2d 0x00 ", hex,
                    " b 2>&1 && i2cset -y 1 0x2d 0x01 ", hex, " b 2>&1; echo __coastplay_i2c_rc=$?"), 3000L));
            if (result.equals(ConstantMarker.DEFAULT)) {
                return result;
            }
        }
        // After three failures, the result of the last attempt is returned.
        return result;
    }

    public static String readFileText(String path) {
        return readHead(path);
    }

    public static List listSortedFiles(String path) {
        return listSorted(path);
    }

    public final boolean isAvailable() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
