package com.evvelin.xcertplay.orchestration;

import android.hardware.usb.UsbDevice;

/** Hands a newly attached USB device to the controller on its handler thread (kind 0). */
public final class ControllerTask implements Runnable {
    public final SessionController controller;
    public final UsbDevice device;
    public final int kind;

    public ControllerTask(SessionController controller, UsbDevice device, int kind) {
        this.controller = controller;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final void run() {
        controller.onDeviceAttached(device);
    }
}
