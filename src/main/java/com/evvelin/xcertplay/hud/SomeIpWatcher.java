package com.evvelin.xcertplay.hud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.Charsets;

/**
 * The BYD HUD output over the head unit's SOME/IP service: binds it, registers the callback,
 * starts the navigation service and sends the current guidance as TLV records. All state is
 * guarded by LOCK; binder calls run on executor.
 */
public final class SomeIpWatcher {
    public static final SomeIpWatcher INSTANCE = new SomeIpWatcher();
    public static final SomeIpWatcher instance = INSTANCE;
    public static final Object LOCK = new Object();
    public static final Object lock = LOCK;
    public static final ComponentName SERVICE = new ComponentName("com.ts.car.someip.service", "com.ts.car.someip.service.manager.SomeIpServerService");
    public static final long SERVICE_ID = 3097367205183488L;
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(13));
    public static final RouteTracker tracker = new RouteTracker(0);
    public static final SomeIpCallbackStub callbackBinder = new SomeIpCallbackStub();
    public static final CarPlayServiceConnection connection = new CarPlayServiceConnection();
    public static final PendingTask pendingTask = new PendingTask();
    public static volatile Context appContext;
    public static volatile IBinder service;
    public static volatile boolean bound;
    public static volatile boolean started;
    public static volatile boolean connecting;
    public static boolean pollingStarted;
    public static HudGuidance shown;

    /** Binds the SOME/IP service unless bound or binding already. */
    public static void connect() {
        Context context = appContext;
        if (context == null || bound || connecting) {
            return;
        }
        connecting = true;
        try {
            if (!context.bindService(new Intent().setComponent(SERVICE), connection, Context.BIND_AUTO_CREATE)) {
                connecting = false;
                context.unbindService(connection);
            }
        } catch (Throwable th) {
            connecting = false;
            Log.w("DiPlay-BYD-HUD", "SOME/IP bind failed", th);
        }
    }

    /** Every 300 ms: rebinds a lost service and takes down guidance that went stale. */
    public static void poll() {
        synchronized (LOCK) {
            connect();
            if (shown != null && tracker.toRouteInfo() == null) {
                clearGuidance();
            }
        }
    }

    public static void showGuidance() {
        HudGuidance guidance = tracker.toRouteInfo();
        if (guidance == null) {
            clearGuidance();
            return;
        }
        if (guidance.equals(shown)) {
            return;
        }
        if (send(encode(guidance))) {
            shown = guidance;
        }
    }

    public static void clearGuidance() {
        if (shown != null && send(new byte[]{0, 5, 0, 1, 0})) {
            shown = null;
        }
    }

    /** Called once binding or start changed: resends or clears what the HUD shows. */
    public static void publishState() {
        synchronized (LOCK) {
            Log.i("DiPlay-BYD-HUD", "SOME/IP state bound=" + bound + " started=" + started);
            shown = null;
            if (started && tracker.toRouteInfo() != null) {
                showGuidance();
            }
        }
    }

    /** Unbinds the service and forgets the route. */
    public static void stop() {
        Context context = appContext;
        if (bound && context != null) {
            try {
                context.unbindService(connection);
            } catch (Throwable ignored) {
                // Already unbound by the system.
            }
        }
        service = null;
        bound = false;
        started = false;
        connecting = false;
        shown = null;
        tracker.reset();
    }

    public final void clear() {
        synchronized (LOCK) {
            pendingTask.cancel();
            stop();
        }
    }

    /** Records: status (type 1, 1 = guiding), maneuver (2), icon (3), distance in meters (4), road (19). */
    public static byte[] encode(HudGuidance guidance) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 1, new byte[]{1});
        record(out, 2, new byte[]{(byte) guidance.maneuver});
        record(out, 3, new byte[]{(byte) guidance.gaode});
        int d = guidance.distanceMeters;
        record(out, 4, new byte[]{(byte) (d >>> 24), (byte) (d >>> 16), (byte) (d >>> 8), (byte) d});
        record(out, 19, guidance.road.getBytes(Charsets.UTF_8));
        return out.toByteArray();
    }

    public static void record(ByteArrayOutputStream out, int type, byte[] value) {
        int length = value.length + 4;
        out.write(length >>> 8);
        out.write(length);
        out.write(type >>> 8);
        out.write(type);
        out.write(value, 0, value.length);
    }

    /** sendNotification(serviceId, payload): transaction 3 of ISomeIpServerInterface. */
    public static boolean send(byte[] payload) {
        IBinder binder = service;
        if (binder == null || !started) {
            return false;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ts.car.someip.sdk.ISomeIpServerInterface");
            data.writeLong(SERVICE_ID);
            data.writeByteArray(payload);
            if (!binder.transact(3, data, reply, 0)) {
                return false;
            }
            reply.readException();
            return true;
        } catch (Throwable th) {
            Log.w("DiPlay-BYD-HUD", "SOME/IP send failed", th);
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
