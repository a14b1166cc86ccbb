package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDevice;

/** Access to device was granted. */
public final class UsbPermissionGrant extends IapEvent {
    public final UsbDevice device;

    public UsbPermissionGrant(UsbDevice device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof UsbPermissionGrant && device.equals(((UsbPermissionGrant) other).device));
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return "Granted(device=" + device + ")";
    }
}
