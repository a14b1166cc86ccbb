/*
 * Polls every 500 ms for USB permission on the MFi device while the controller is open, its stage
 * is MFI and the generation matches, and calls connectMfi with an MfiUsbPermissionGrant once
 * permission is granted. Past the deadline it sets one Failed status unless failureReported is
 * already set, then stops.
 */
package com.evvelin.xcertplay.orchestration;

import android.hardware.usb.UsbDevice;

import com.evvelin.xcertplay.transport.MfiUsbPermissionGrant;

public final class MfiUsbPermissionRetry implements Runnable {
    public final SessionController controller;
    public final int expectedGeneration;
    public final UsbDevice device;
    /**
     * Compared against System.nanoTime, so it is an absolute instant on that clock.
     */
    public final long deadlineNanos;

    public MfiUsbPermissionRetry(
            SessionController controller,
            int expectedGeneration,
            UsbDevice device,
            long deadlineNanos
    ) {
        this.controller = controller;
        this.expectedGeneration = expectedGeneration;
        this.device = device;
        this.deadlineNanos = deadlineNanos;
    }

    @Override
    public final void run() {
        if (!(controller.closed || controller.stage != ConnectionStage.MFI || expectedGeneration != controller.generation.get())) {
            if (controller.usbManager().hasPermission(device)) {
                controller.connectMfi(new MfiUsbPermissionGrant(device));
                return;
            }
            if (System.nanoTime() >= deadlineNanos) {
                if (controller.failureReported.compareAndSet(false, true)) {
                    controller.setStatus(new CarPlayStatus.Failed(
                            "MFi USB permission was not granted; reconnect the CH341 to retry",
                            false,
                            null,
                            null
                    ), null);
                }
                return;
            }
            // The same instance is reposted, so the deadline fixed at construction still applies.
            controller.handler.postDelayed(this, 500L);
        }
    }
}
