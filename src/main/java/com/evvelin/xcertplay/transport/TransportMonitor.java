package com.evvelin.xcertplay.transport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import unnamed.UnaryFunction;

/** Tells onDetached when the watched USB device goes away, until stopped. */
public final class TransportMonitor extends BroadcastReceiver {
    public final Context context;
    public final UsbDevice device;
    public final UnaryFunction onDetached;
    private boolean stopped;

    public TransportMonitor(Context context, UsbDevice device, UnaryFunction onDetached) {
        this.context = context;
        this.device = device;
        this.onDetached = onDetached;
        context.registerReceiver(this, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice gone = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (gone != null && gone.getDeviceName().equals(device.getDeviceName())) {
            onDetached.invoke(gone);
        }
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        context.unregisterReceiver(this);
    }
}
