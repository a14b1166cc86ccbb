package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

import unnamed.DeviceFilter;
import unnamed.UnaryFunction;

/**
 * Finds iPhones on the USB host: the attached devices the filter accepts, and the broadcast
 * action under which this controller asks for USB access.
 */
public final class CarPlayDiscovery {
    public final Context context;
    public final UsbManager manager;
    public final DeviceFilter deviceFilter;
    public final UnaryFunction diagnostic;
    public final String permissionAction;

    public CarPlayDiscovery(Context context, UsbManager manager, DeviceFilter deviceFilter, UnaryFunction diagnostic) {
        this.context = context;
        this.manager = manager;
        this.deviceFilter = deviceFilter;
        this.diagnostic = diagnostic;
        this.permissionAction = context.getPackageName() + ".USB_PERMISSION";
    }

    /** The attached devices the filter accepts, by device name. */
    public ArrayList devices() {
        ArrayList<UsbDevice> found = new ArrayList<>();
        if (manager == null) return found;
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (deviceFilter.matches(device.getVendorId(), device.getProductId())) found.add(device);
        }
        found.sort((a, b) -> a.getDeviceName().compareTo(b.getDeviceName()));
        diagnostic.invoke("USB discovery: " + found.size() + " of " + manager.getDeviceList().size() + " attached devices match");
        return found;
    }
}
