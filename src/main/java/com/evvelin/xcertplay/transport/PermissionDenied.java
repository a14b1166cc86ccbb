/*
 * Event for a USB permission denial on a device, compared and hashed by that device alone.
 */
package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDevice;

public final class PermissionDenied extends IapEvent {
    public final UsbDevice device;

    public PermissionDenied(UsbDevice device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof PermissionDenied
                && device.equals(((PermissionDenied)other).device));
    }

    @Override
    public String toString() {
        // The log text reads "Denied(device=...)" rather than the class name.
        return "Denied(device=" + device + ")";
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
