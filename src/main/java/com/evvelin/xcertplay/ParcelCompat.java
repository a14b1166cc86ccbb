package com.evvelin.xcertplay;

import android.content.Intent;
import android.hardware.usb.UsbDevice;

/**
 * Typed parcelable reads of API 33 and later.
 */
public final class ParcelCompat {

    public static UsbDevice getUsbDevice(Intent intent) {
        return intent.getParcelableExtra("device", UsbDevice.class);
    }
}
