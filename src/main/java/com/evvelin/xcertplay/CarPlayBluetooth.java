/*
 * Keeps the Bluetooth state shared across the app in static fields and starts background SDP
 * lookups for two service records. startSdpSearch returns early unless permission, manager and an
 * enabled adapter are present. It then starts one daemon thread per service name, tracked in
 * sdpThreads. scheduleReset and runOnMainHandler post work to the handler that handlerLazy creates
 * on first use. isWithinWindow compares the current time with windowEndMillis.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import com.evvelin.xcertplay.fisker.FiskerCanReader;
import unnamed.ActionTask2;
import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.Lazy;

public final class CarPlayBluetooth {
    public static Context appContext;
    public static boolean active;
    public static int attempts;
    /**
     * The Handler is built on the first getHandler call, and every post in this class goes through
     * that one instance.
     */
    public static final Lazy handlerLazy =
        new Lazy(new SwitchTask(10));
    /**
     * Deadline on the SystemClock.elapsedRealtime time base. It is volatile so that a write on one
     * thread is seen by isWithinWindow on another.
     */
    public static volatile long windowEndMillis;
    public static final DispatchTask2 resetTask = new DispatchTask2(7);

    public static Handler getHandler() {
        return (Handler) handlerLazy.getValue();
    }
    public static final SystemEventReceiver placeholderTask = new SystemEventReceiver(1);
    public static final UUID iapUuid =
        UUID.fromString("00000000-deca-fade-deca-deafdecacaff");
    public static final UUID carPlayUuid =
        UUID.fromString("ec884348-cd41-40a2-9727-575d50bf1fd3");
    /**
     * Service name to worker thread. Access is guarded by synchronizing on this map.
     */
    public static final HashMap sdpThreads = new HashMap();
    public static boolean scanActive;
    public static final SystemEventReceiver threadLock = new SystemEventReceiver(3);
    public static final SystemEventReceiver stateLock = new SystemEventReceiver(2);

    public static void startSdpSearch(Context context) {
        // From API 31 the connect permission is required, and a result other than 0
        // (PERMISSION_GRANTED) ends the search silently.
        if (Build.VERSION.SDK_INT >= 31 && context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0) {
            return;
        }
        BluetoothManager localBluetoothManager = context.getSystemService(BluetoothManager.class);
        if (localBluetoothManager == null) {
            return;
        }
        BluetoothAdapter adapter = localBluetoothManager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }

        // One SDP worker thread per service record, restarted only if the previous one has finished
        for (Pair3 pair : (List<Pair3>) Collections2.listOf(new Pair3[]{
            new Pair3("Wireless iAP", iapUuid),
            new Pair3("CarPlay", carPlayUuid)
        })) {
            String name = (String) pair.first;
            UUID uuid = (UUID) pair.second;
            // The lookup and the put share one lock, so two concurrent calls cannot both start a
            // worker for the same name.
            synchronized (sdpThreads) {
                HashMap map = sdpThreads;
                Thread existing = (Thread) map.get(name);
                if (existing == null || !existing.isAlive()) {
                    Thread t = new Thread(new SeekMapImpl(name, adapter, uuid, 1), "carplay-fisker-sdp-" + name);
                    t.setDaemon(true);
                    t.start();
                    map.put(name, t);
                }
            }
        }
    }

    public static boolean isWithinWindow() {
        // elapsedRealtime ignores wall-clock changes. The window includes its end instant.
        return SystemClock.elapsedRealtime() <= windowEndMillis;
    }

    /**
     * removeCallbacks clears every pending copy of resetTask before reposting, so after each call
     * exactly one reset is due 30 s later.
     */
    public static void scheduleReset() {
        attempts = 0;
        Handler target1 = getHandler();
        DispatchTask2 task = resetTask;
        target1.removeCallbacks(task);
        getHandler().postDelayed(task, 30000L);
    }

    public static void runOnMainHandler(Context context) {
        // Nothing is posted unless the reader reports itself available.
        if (!FiskerCanReader.INSTANCE.isAvailable()) return;
        Handler handler = getHandler();
        ActionTask2 handler1 = new ActionTask2(context, 9);
        handler.post(handler1);
    }
}
