package com.evvelin.xcertplay.orchestration;

import android.hardware.usb.UsbDevice;

/** Picks the wired start up again with the iPhone as it came back after re-enumeration (kind 0). */
public final class UsbReenumerateTask implements Runnable {
    public final SessionController controller;
    public final UsbDevice device;
    public final int kind;

    public UsbReenumerateTask(SessionController controller, UsbDevice device, int kind) {
        this.controller = controller;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final void run() {
        controller.onReenumerated(device);
    }
}
