package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.CarPlayBridge;

import java.util.Locale;
import java.util.function.BiConsumer;

import unnamed.StringsKt;
import unnamed.Unit;

/**
 * Turn guidance on FCE clusters through the vendor property service. Commands are comma
 * separated hex bytes: the first four form the property id, the rest its value, so
 * "43,E0,00,3A,01,02" sets property 0x43E0003A to 0x0102 (guidance on). Guarded by LOCK.
 */
public final class FceClusterOutput {
    public static final FceClusterOutput INSTANCE = new FceClusterOutput();
    public static final FceClusterOutput instance = INSTANCE;
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;
    public static final TlvParser parser = new TlvParser();
    public static final RouteTracker tracker = new RouteTracker(0);
    public static final PendingTask pendingTask = new PendingTask();
    public static volatile Context appContext;
    public static volatile CarPlayBridge activeClient;
    public static boolean pollingStarted;
    public static boolean guiding;
    public static Boolean serviceFound;
    public static final ThrottledSender worker = new ThrottledSender(new Channel(FceClusterOutput::write), new Channel(FceClusterOutput::setGuiding), false);
    public static final BiConsumer<Integer, byte[]> commandSink = (messageId, payload) -> parser.parse(messageId, payload);
    public static final BiConsumer<Integer, byte[]> stateSink = (messageId, payload) -> tracker.processFrame(messageId, payload);

    /** True when the head unit has the FCE property service. */
    public static synchronized boolean isAvailable() {
        if (serviceFound == null) {
            Object binder;
            try {
                binder = Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
                        .invoke(null, "fce_misc_service_hal_property");
            } catch (Throwable th) {
                binder = null;
            }
            serviceFound = binder != null;
        }
        return serviceFound;
    }

    public static boolean isFceAvailable() {
        return isAvailable();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("diplay_byd_outputs", 0).getBoolean("fce_cluster_guidance_experimental", false);
    }

    /** Every second: connects the property client and resends or clears the guidance. */
    public static void poll() {
        synchronized (LOCK) {
            if (appContext != null && activeClient == null && isAvailable()) {
                activeClient = new CarPlayBridge();
            }
            if (activeClient != null) {
                flush();
            }
        }
    }

    /** Sends the current maneuver; guidance off when there is none or the switch is off. */
    public static void flush() {
        Context context = appContext;
        AppleManeuver maneuver = tracker.toRouteDetails();
        try {
            if (context == null || maneuver == null || !isEnabled(context)) {
                worker.reset();
                return;
            }
            ManeuverParts parts = ServiceReplyParser.toManeuverParts(maneuver);
            int distance = Math.min(parts.distanceMeters, 65535);
            worker.send(String.format(Locale.ROOT, "43,E0,00,3B,%02X,%02X,%02X,%02X", parts.icon, parts.roundaboutExit, distance >> 8, distance & 255));
        } catch (Exception e) {
            Log.w("DiPlay-FCE-Cluster", "guidance write failed", e);
        }
    }

    public static Object write(Object command) {
        CarPlayBridge client = activeClient;
        java.util.List bytes = StringsKt.split((String) command, new char[]{','}, 0, 6);
        int property = 0;
        int value = 0;
        for (int i = 0; i < bytes.size(); i++) {
            int b = Integer.parseInt(((String) bytes.get(i)).trim(), 16);
            if (i < 4) {
                property = (property << 8) | b;
            } else {
                value = (value << 8) | b;
            }
        }
        if (client == null || !client.setHeadUnitProperty(property, value)) {
            Log.w("DiPlay-FCE-Cluster", "property 0x" + Integer.toHexString(property) + " not written");
        }
        return Unit.INSTANCE;
    }

    public static Object setGuiding(Object on) {
        guiding = (Boolean) on;
        Log.i("DiPlay-FCE-Cluster", "cluster guidance " + (guiding ? "on" : "off") + (parser.label != null ? " (" + parser.label + ")" : ""));
        return Unit.INSTANCE;
    }

    public final void clear() {
        synchronized (LOCK) {
            pendingTask.cancel();
            parser.statusCode = null;
            parser.label = null;
            tracker.reset();
            worker.reset();
        }
    }
}
