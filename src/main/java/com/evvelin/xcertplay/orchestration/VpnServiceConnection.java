/*
 * Binds the controller to the VPN service: on connect it casts the binder to VpnBinder, stores its
 * service in the controller and counts down vpnServiceLatch so a waiting thread can proceed. On
 * disconnect it clears the service and reports a DeviceUnavailable failure.
 */
package com.evvelin.xcertplay.orchestration;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvelin.xcertplay.network.VpnBinder;
import com.evvelin.xcertplay.transport.IphoneUsbException;

public final class VpnServiceConnection implements ServiceConnection {
    public final SessionController controller;

    public VpnServiceConnection(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // getClass() acts as a null check: a null argument throws NullPointerException here.
        componentName.getClass();
        iBinder.getClass();
        // Throws ClassCastException if the bound service returns any other binder type.
        VpnBinder vpnBinder = (VpnBinder) iBinder;
        // Stored before the count-down, so a thread released by the latch sees the service already
        // set.
        controller.vpnService = vpnBinder.service;
        controller.vpnServiceLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        componentName.getClass();
        controller.vpnService = null;
        controller.reportFailure(new IphoneUsbException.DeviceUnavailable("CarPlay VPN service disconnected", null), null);
    }
}
