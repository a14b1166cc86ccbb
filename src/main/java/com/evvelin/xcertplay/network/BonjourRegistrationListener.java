/*
 * Receives Android NSD callbacks for registering and unregistering the AirPlay service. Failures
 * are logged as warnings under the xcertplay-bonjour tag with the platform error code, while the
 * two success callbacks only null-check their argument.
 */
package com.evvelin.xcertplay.network;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

public final class BonjourRegistrationListener implements NsdManager.RegistrationListener {
    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        // Calling getClass throws NullPointerException if the platform passes a null service, so
        // nothing is logged in that case.
        serviceInfo.getClass();
        Log.w("xcertplay-bonjour", "AirPlay NSD registration failed code=" + errorCode);
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
        Log.w("xcertplay-bonjour", "AirPlay NSD unregistration failed code=" + errorCode);
    }
}
