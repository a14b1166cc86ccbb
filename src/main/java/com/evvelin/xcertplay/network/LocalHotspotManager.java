package com.evvelin.xcertplay.network;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.evvelin.xcertplay.SerialTaskRunner;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A LocalOnlyHotspot for wireless CarPlay when the car hotspot cannot be used. One request is
 * active at a time; its callback fields hold the reservation (callback), the failure (executor) and
 * whether it stopped (active). The multicast lock keeps mDNS working while the hotspot runs.
 */
public final class LocalHotspotManager implements AutoCloseable {
    public final WifiManager wifiManager;
    public final Object monitor = new Object();
    public SerialTaskRunner activeRequest;
    public boolean stopped;
    public WifiManager.LocalOnlyHotspotReservation reservation;
    public WifiManager.MulticastLock multicastLock;

    public LocalHotspotManager(Context context) {
        this.wifiManager = context.getApplicationContext().getSystemService(WifiManager.class);
    }

    /** Starts the hotspot and waits for it up to timeoutMs; the failure the framework gave is thrown. */
    public final WifiManager.LocalOnlyHotspotReservation start(long timeoutMs) throws IOException, InterruptedException {
        SerialTaskRunner request = new SerialTaskRunner("diplay-local-hotspot", null);
        ((ThreadPoolExecutor) request.executor).shutdown();
        request.executor = null;
        request.callback = null;
        synchronized (monitor) {
            if (stopped) throw new IOException("LocalOnlyHotspot stopped");
            activeRequest = request;
        }
        wifiManager.startLocalOnlyHotspot(new HotspotCallback(this, request), new Handler(Looper.getMainLooper()));
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (monitor) {
            while (request.callback == null && request.executor == null && !request.active && !stopped) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0L) {
                    if (activeRequest == request) activeRequest = null;
                    throw new IOException("LocalOnlyHotspot did not start in time");
                }
                monitor.wait(left);
            }
            if (request.executor != null) throw (IOException) request.executor;
            if (request.callback == null) throw new IOException("LocalOnlyHotspot stopped");
            reservation = (WifiManager.LocalOnlyHotspotReservation) request.callback;
            WifiManager.MulticastLock lock = wifiManager.createMulticastLock("diplay-local-hotspot");
            lock.setReferenceCounted(false);
            lock.acquire();
            multicastLock = lock;
            return reservation;
        }
    }

    public static void releaseMulticastLock(WifiManager.MulticastLock lock) {
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    @Override
    public final void close() {
        WifiManager.LocalOnlyHotspotReservation held;
        WifiManager.MulticastLock lock;
        synchronized (monitor) {
            stopped = true;
            held = reservation;
            reservation = null;
            lock = multicastLock;
            multicastLock = null;
            activeRequest = null;
            monitor.notifyAll();
        }
        if (held != null) held.close();
        releaseMulticastLock(lock);
    }
}
