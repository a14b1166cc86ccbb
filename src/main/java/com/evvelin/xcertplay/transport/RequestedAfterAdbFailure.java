/*
 * Records a USB permission request for a device, together with the afterMissingUiAdbFailure flag.
 * Both fields take part in equality, hashing and the log text.
 */
package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDevice;

import com.evvelin.xcertplay.compat.CarPlayCompat;

public final class RequestedAfterAdbFailure extends CarPlayCompat {
    public final UsbDevice device;
    public final boolean afterMissingUiAdbFailure;

    public RequestedAfterAdbFailure(UsbDevice device, boolean afterMissingUiAdbFailure) {
        this.device = device;
        this.afterMissingUiAdbFailure = afterMissingUiAdbFailure;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RequestedAfterAdbFailure)) return false;
        RequestedAfterAdbFailure that = (RequestedAfterAdbFailure)other;
        return device.equals(that.device)
                && afterMissingUiAdbFailure == that.afterMissingUiAdbFailure;
    }

    @Override
    public String toString() {
        return "Requested(device=" + device
                + ", afterMissingUiAdbFailure=" + afterMissingUiAdbFailure + ")";
    }

    @Override
    public int hashCode() {
        // Example: a device hash of 5 with the flag true gives 5 * 31 + 1231 = 1386. With the flag
        // false the Boolean hash is 1237, giving 1392, so the flag alone separates the two hashes.
        return device.hashCode() * 31 + Boolean.hashCode(afterMissingUiAdbFailure);
    }
}
