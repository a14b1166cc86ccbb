/*
 * Feeds Android network service discovery results into a shared BonjourCounters object. Each found
 * service is deduplicated by a type-plus-name key held in seenServices, and only first sightings
 * are queued on pendingServices for later handling. A lost service drops its key, so a later
 * rediscovery queues it again. Start and stop callbacks do nothing, and discovery failures are
 * only logged with their error code.
 */
package com.evvelin.xcertplay.network;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import org.jetbrains.annotations.NotNull;
import unnamed.xs1;


public final class CarPlayDiscoveryListener implements NsdManager.DiscoveryListener {
    @NotNull
    public final BonjourCounters controller;

    public CarPlayDiscoveryListener(@NotNull BonjourCounters bonjourCounters) {
        this.controller = bonjourCounters;
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onDiscoveryStarted(@NotNull String str) {
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onDiscoveryStopped(@NotNull String str) {
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onServiceFound(@NotNull NsdServiceInfo nsdServiceInfo) {
        String serviceName;
        // Once the controller is marked stopped, new finds are ignored entirely; a service with no
        // name cannot form a key and is skipped.
        if (this.controller.stopped || (serviceName = nsdServiceInfo.getServiceName()) == null) {
            return;
        }
        String serviceType = nsdServiceInfo.getServiceType();
        if (serviceType == null) {
            // A missing type falls back to the CarPlay control type, so the key still matches the
            // one onServiceLost builds for the same service.
            serviceType = "_carplay-ctrl._tcp";
        }
        // The add result is used as the dedup test: a service seen again while its key is still
        // present is not queued a second time.
        if (this.controller.seenServices.add(xs1.j(serviceType, "|", serviceName))) {
            this.controller.pendingServices.offer(nsdServiceInfo);
        }
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onServiceLost(@NotNull NsdServiceInfo nsdServiceInfo) {
        String serviceName = nsdServiceInfo.getServiceName();
        if (serviceName == null) {
            return;
        }
        String serviceType = nsdServiceInfo.getServiceType();
        if (serviceType == null) {
            serviceType = "_carplay-ctrl._tcp";
        }
        // Unlike onServiceFound, this runs even after stop, and it leaves pendingServices
        // untouched, so an already queued entry stays queued.
        this.controller.seenServices.remove(serviceType + "|" + serviceName);
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onStartDiscoveryFailed(@NotNull String str, int i) {
        Log.w("xcertplay-bonjour", "CarPlay control discovery failed code=" + i);
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onStopDiscoveryFailed(@NotNull String str, int i) {
        Log.w("xcertplay-bonjour", "CarPlay control discovery stop failed code=" + i);
    }
}
