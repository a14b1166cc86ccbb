/*
 * Dialog click handler for choosing a phone among Bluetooth devices. The constructor's argument
 * order sets the mode. Built with (devices, activity), it saves the clicked device as the phone;
 * built with (activity, devices), it reopens the device list whatever was clicked.
 */
package com.evvelin.xcertplay;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class PhonePickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;
    public final ArrayList devices;

    public PhonePickListener(SettingsActivity activity, ArrayList devices) {
        this.mode = 1;
        this.activity = activity;
        this.devices = devices;
    }

    public PhonePickListener(ArrayList devices, SettingsActivity activity) {
        this.mode = 0;
        this.devices = devices;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        ArrayList devices = this.devices;
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                // which is the clicked row and must index devices; a null address throws before
                // anything is saved.
                BluetoothDevice device = (BluetoothDevice) devices.get(which);
                String address = device.getAddress();
                address.getClass();
                String name = device.getName();
                if (name == null) {
                    // Devices that report no name are stored as "iPhone".
                    name = "iPhone";
                }
                activity.getSharedPreferences("diplay", 0).edit().putString("phone_address", address).putString("phone_name", name).apply();
                AppUtils.refreshPhoneLink(activity);
                // pendingRetry is read and cleared before the refresh, and progress is resumed
                // only if it had been set.
                boolean alreadyActive = activity.pendingRetry;
                activity.pendingRetry = false;
                activity.refreshSettings();
                if (alreadyActive) {
                    activity.setProgress(true, false);
                    return;
                }
                return;
            default:
                activity.showPhoneList(devices);
                return;
        }
    }
}
