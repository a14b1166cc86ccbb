/*
 * Marks a device for which USB permission was asked, with equality and hash taken from the
 * UsbDevice alone.
 */
package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDevice;

import com.evvelin.xcertplay.compat.CarPlayCompat;

public final class PermissionRequested extends CarPlayCompat {
    public final UsbDevice device;

    public PermissionRequested(UsbDevice device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof PermissionRequested
                && device.equals(((PermissionRequested)other).device));
    }

    @Override
    public String toString() {
        // Logs as "Requested(device=...)", the same prefix RequestedAfterAdbFailure uses; only
        // that class's extra field tells them apart in logs.
        return "Requested(device=" + device + ")";
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
