package com.evvelin.xcertplay;

import com.evvelin.xcertplay.network.CarPlayVpnService;

/** Teardown steps of a session. Kind 24 tears down the VPN over the USB network. */
public final class ServiceStepTask implements Runnable {
    public final int kind;
    public final Object target;

    public ServiceStepTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        CarPlayVpnService vpnService = (CarPlayVpnService) target;
        if (vpnService == null) {
            return;
        }
        synchronized (vpnService) {
            vpnService.teardown();
        }
    }
}
