/*
 * Reports the framework's local-only hotspot events for one request to its LocalHotspotManager.
 * Each handler takes the manager's monitor, and changes state only while this request is still the
 * manager's active one. It then calls notifyAll so that threads waiting on the monitor see the
 * change.
 */
package com.evvelin.xcertplay.network;

import android.net.wifi.WifiManager;

import com.evvelin.xcertplay.SerialTaskRunner;

import java.io.IOException;

public final class HotspotCallback extends WifiManager.LocalOnlyHotspotCallback {
    public final LocalHotspotManager owner;
    public final SerialTaskRunner request;

    public HotspotCallback(LocalHotspotManager owner, SerialTaskRunner request) {
        this.owner = owner;
        this.request = request;
    }

    /**
     * Records the first failure only. The IOException is stored in the request's executor field as
     * long as that field is still null.
     */
    public final void onFailed(int reason) {
        LocalHotspotManager manager = this.owner;
        Object obj = manager.monitor;
        SerialTaskRunner hotspotRequest = this.request;
        synchronized (obj) {
            if (manager.activeRequest == hotspotRequest && ((IOException) hotspotRequest.executor) == null) {
                String str;
                // Codes 1 to 4 match the framework's local-only hotspot error constants. Any other
                // code, such as 7, becomes "reason 7".
                if (reason == 1) {
                    str = "no channel available";
                } else if (reason == 2) {
                    str = "generic error";
                } else if (reason == 3) {
                    str = "incompatible Wi-Fi mode";
                } else if (reason != 4) {
                    str = "reason " + reason;
                } else {
                    str = "tethering disallowed";
                }
                hotspotRequest.executor = new IOException("LocalOnlyHotspot failed: ".concat(str));
                manager.monitor.notifyAll();
            }
        }
    }

    public final void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
        reservation.getClass();
        LocalHotspotManager manager = this.owner;
        Object obj = manager.monitor;
        SerialTaskRunner hotspotRequest = this.request;
        boolean rejected;
        synchronized (obj) {
            // A reservation is rejected if the manager has stopped, another request is current,
            // this request is already marked stopped, or a reservation was already stored.
            if (manager.stopped || manager.activeRequest != hotspotRequest || hotspotRequest.active || hotspotRequest.callback != null) {
                rejected = true;
            } else {
                hotspotRequest.callback = reservation;
                manager.monitor.notifyAll();
                rejected = false;
            }
        }
        // A reservation nobody is waiting for is closed right away
        if (rejected) {
            reservation.close();
        }
    }

    /**
     * Marks the current request as stopped. If the manager's reservation belongs to this request,
     * it also takes the manager's multicast lock and releases that lock after leaving the monitor.
     */
    public final void onStopped() {
        LocalHotspotManager manager = this.owner;
        Object obj = manager.monitor;
        SerialTaskRunner hotspotRequest = this.request;
        WifiManager.MulticastLock multicastLock;
        synchronized (obj) {
            if (manager.activeRequest == hotspotRequest) {
                hotspotRequest.active = true;
            }
            multicastLock = null;
            if (manager.reservation == hotspotRequest.callback) {
                multicastLock = manager.multicastLock;
                manager.multicastLock = null;
            }
            manager.monitor.notifyAll();
        }
        LocalHotspotManager.releaseMulticastLock(multicastLock);
    }
}
