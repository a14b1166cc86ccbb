package com.evvelin.xcertplay.transport;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.IBinder;

import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.network.CarHotspotStartMain;

/**
 * Grants the app access to a USB device without the system dialog: through the head unit's adbd
 * it starts this class with app_process as the shell user, which may grant USB permission
 * (IUsbManager.grantDevicePermission). The helper prints "DIPLAY_USB_GRANT_V1|attached|granted".
 */
public final class UsbGrantLauncher {
    public static final UsbGrantLauncher INSTANCE = new UsbGrantLauncher();
    public static final String MARKER = "DIPLAY_USB_GRANT_V1|";

    public GrantResult requestGrant(Context context, UsbDevice device) {
        AdbClient adb = new AdbClient(AdbKeys.INSTANCE.loadOrCreateKeyPair(context), "127.0.0.1", 5555);
        try {
            if (adb.connect(false) != AdbState.READY) {
                return new GrantResult(GrantStatus.ADB_UNAVAILABLE, 0, 0);
            }
            String command = "CLASSPATH=" + context.getApplicationInfo().sourceDir + " app_process /system/bin "
                    + UsbGrantLauncher.class.getName() + " " + context.getApplicationInfo().uid + " " + device.getDeviceName();
            String output = adb.shell(15000, command);
            int marker = output != null ? output.indexOf(MARKER) : -1;
            if (marker < 0) {
                return new GrantResult(GrantStatus.ERROR, 0, 0);
            }
            String[] counts = output.substring(marker + MARKER.length()).trim().split("[|\\s]");
            int attached = Integer.parseInt(counts[0]);
            int granted = Integer.parseInt(counts[1]);
            return new GrantResult(granted > 0 ? GrantStatus.GRANTED : GrantStatus.NOT_GRANTED, attached, granted);
        } finally {
            adb.close();
        }
    }

    /** Runs as the shell user: grants uid (args[0]) the device named args[1] among the attached ones. */
    public static void main(String[] args) throws Exception {
        int uid = Integer.parseInt(args[0]);
        IBinder binder = CarHotspotStartMain.getServiceBinder("usb");
        Object usb = Class.forName("android.hardware.usb.IUsbManager$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        Bundle devices = new Bundle();
        usb.getClass().getMethod("getDeviceList", Bundle.class).invoke(usb, devices);
        int attached = 0;
        int granted = 0;
        for (String name : devices.keySet()) {
            attached++;
            UsbDevice device = devices.getParcelable(name);
            if (device != null && device.getDeviceName().equals(args[1])) {
                usb.getClass().getMethod("grantDevicePermission", UsbDevice.class, int.class).invoke(usb, device, uid);
                granted++;
            }
        }
        System.out.println(MARKER + attached + "|" + granted);
    }
}
