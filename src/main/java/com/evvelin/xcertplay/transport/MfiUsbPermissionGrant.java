package com.evvelin.xcertplay.transport;

import android.hardware.usb.UsbDevice;

/** Access to the CH341 adapter of the MFi coprocessor was granted. */
public final class MfiUsbPermissionGrant {
    public final UsbDevice device;

    public MfiUsbPermissionGrant(UsbDevice device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "MfiGranted(device=" + device + ")";
    }
}
