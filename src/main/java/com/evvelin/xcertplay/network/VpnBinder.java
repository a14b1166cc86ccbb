/*
 * Binder that gives bound clients the CarPlayVpnService instance through its service field.
 */
package com.evvelin.xcertplay.network;

import android.os.Binder;

public final class VpnBinder extends Binder {
    public final CarPlayVpnService service;

    public VpnBinder(CarPlayVpnService service) {
        this.service = service;
    }
}
