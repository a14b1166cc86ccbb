/*
 * Records that USB permission for a device was already held, as a value equal to another only when
 * the UsbDevice is equal.
 */
package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDevice;

import com.evvelin.xcertplay.compat.CarPlayCompat;

public final class PermissionAlreadyGranted extends CarPlayCompat {
    public final UsbDevice device;

    public PermissionAlreadyGranted(UsbDevice device) {
        this.device = device;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof PermissionAlreadyGranted
                && device.equals(((PermissionAlreadyGranted)other).device));
    }

    @Override
    public String toString() {
        return "AlreadyGranted(device=" + device + ")";
    }

    @Override
    public int hashCode() {
        // The hash is the device's own hash, consistent with equals; a null device makes both
        // equals and hashCode throw.
        return device.hashCode();
    }
}
