/*
 * Receives fixes from the location service and records each one in the tracker under its provider
 * name when the tracker follows that provider. Provider enable, disable and status events are
 * ignored.
 */
package com.evvelin.xcertplay.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stores every received fix in [tracker] under its provider, if the tracker follows that
 * provider.
 */
public final class ProviderLocationListener implements LocationListener {
    public final LocationTracker tracker;

    public ProviderLocationListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        String provider = location.getProvider();
        // Fixes with no provider name, or from a provider the tracker does not follow, are
        // dropped.
        if (provider != null && tracker.providers.contains(provider)) {
            tracker.locations.put(provider, location);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
