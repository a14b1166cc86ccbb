/*
 * Detects two CAN interfaces and starts one reader thread for each. canInterfacePair chooses
 * interface names from Build.MODEL. isAvailable combines two lazy gates with a sysfs check, and
 * most query methods simply return it. start() launches the readers at most once, and only when
 * the native handle has loaded. statusLine reports the volatile running flag, per-bus frame counts
 * and the last error.
 */
package com.evvelin.xcertplay.fisker;

import android.os.Build;
import android.util.Log;

import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.backup.BackgroundTask;

import java.io.File;
import java.util.Locale;

import unnamed.Lazy;
import unnamed.Pair3;
import unnamed.StringsKt;

public final class FiskerCanReader {
    /**
     * This flag is set only in start() and is volatile so statusLine on other threads sees it.
     * Nothing here clears it.
     */
    public static volatile boolean running;
    /**
     * This is set here only when the native handle is false.
     */
    public static volatile String lastError;
    public static final FiskerCanReader INSTANCE = new FiskerCanReader();
    public static final VehicleStateCache reader = new VehicleStateCache(new VehicleStateTask(6));
    public static final VehicleStateCache cache = reader;
    public static final FiskerCanReader instance = INSTANCE;
    public static final FiskerCanReader bus = INSTANCE;
    /**
     * There is one counter per Bus entry. statusLine reads indexes 0 and 1 as ibus1 and ibus2, so
     * there must be at least two entries.
     */
    public static final long[] frameCounts = new long[Bus.entries.count()];
    public static final Lazy fallbackGate;
    public static final Lazy nativeGate;

    static {
        fallbackGate = new Lazy(new VehicleStateTask(7));
        nativeGate = new Lazy(new VehicleStateTask(8));
    }

    /**
     * The fields are read without locks, so the line is a snapshot, for example "running=true
     * ibus1Frames=120 ibus2Frames=98".
     */
    public static String statusLine() {
        boolean isRunning = running;
        long[] counts = frameCounts;
        long ibus1Frames = counts[0];
        long ibus2Frames = counts[1];
        String error = lastError;
        return "running=" + isRunning + " ibus1Frames=" + ibus1Frames + " ibus2Frames=" + ibus2Frames
                + (error != null ? " lastError=".concat(error) : "");
    }

    /**
     * The model is upper-cased with Locale.ROOT so that the match does not depend on the device
     * locale, and a null model acts as empty. A matching model gives can0 and can1; any other
     * gives can1 and can2.
     */
    public static Pair3 canInterfacePair(FiskerCanReader owner) {
        String busName;
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        Locale locale = Locale.ROOT;
        String upperCase = model.toUpperCase(locale);
        if (StringsKt.contains(upperCase, "PULSE", false)) {
            busName = "can0";
        } else {
            busName = "can1";
        }
        return new Pair3(busName, busName.equals("can1") ? "can2" : "can1");
    }

    public static void startReader(Bus bus, String name) {
        // Daemon threads do not keep the process alive, and each thread name carries its interface
        // name.
        Thread thread = new Thread(new BackgroundTask(2, bus, name), "carplay-fisker-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    public final boolean interfacesPresent() {
        Pair3 canInterfacePair = canInterfacePair(this);
        String firstBus = (String) canInterfacePair.first;
        String secondBus = (String) canInterfacePair.second;
        // Both interfaces must exist under /sys/class/net; one alone gives false.
        return new File("/sys/class/net/" + firstBus).exists() && new File("/sys/class/net/" + secondBus).exists();
    }

    public final boolean isAvailable() {
        // The checks short-circuit in order. fallbackGate is computed only when the native gate
        // and the sysfs check both fail, and each Lazy value is computed once.
        return ((Boolean) nativeGate.getValue()).booleanValue() || interfacesPresent()
                || ((Boolean) fallbackGate.getValue()).booleanValue();
    }

    /** Whether a driver try must wait for Park: only when the car's gear can be read. */
    public final boolean readState() {
        return isAvailable();
    }

    /** In a car with this reader, ADB grants wait for the driver's confirmation. */
    public final boolean requiresDriverConfirmation() {
        return isAvailable();
    }

    /**
     * The lock plus the running check make repeat calls a no-op. Unlike isAvailable, the gate
     * check ignores fallbackGate, and returning there leaves lastError unchanged. running is set
     * before the threads start.
     */
    public final synchronized void start() {
        if (running) {
            return;
        }
        if (!((Boolean) nativeGate.getValue()).booleanValue() && !interfacesPresent()) {
            return;
        }
        if (!((Boolean) FiskerCanNative.deviceHandle.getValue()).booleanValue()) {
            lastError = "native reader missing";
            Log.w("CarPlay-Fisker-CAN", "fisker_can library did not load");
            return;
        }
        running = true;
        Pair3 canInterfacePair = canInterfacePair(this);
        String firstBus = (String) canInterfacePair.first;
        String secondBus = (String) canInterfacePair.second;
        startReader(Bus.IBUS1, firstBus);
        startReader(Bus.IBUS2, secondBus);
        Log.i("CarPlay-Fisker-CAN", "reading " + firstBus + " (IBUS1) and " + secondBus + " (IBUS2)");
    }

    public final void activate() {
        start();
    }

    public final void ensureStarted() {
        start();
    }

    public final boolean hasInterfaces() {
        return interfacesPresent();
    }

    public final boolean isReady() {
        return isAvailable();
    }

    public final boolean isActive() {
        return isAvailable();
    }

    public final boolean isConnected() {
        return isAvailable();
    }

    public final boolean isDetected() {
        return isAvailable();
    }

    public final boolean isSupported() {
        return isAvailable();
    }
}
