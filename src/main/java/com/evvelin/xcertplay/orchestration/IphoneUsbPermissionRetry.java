/*
 * Polls every 500 ms on the controller's handler until the iPhone's USB permission is granted, the
 * deadline passes or the session moves on. Each run goes on only while the controller is open, the
 * generation still matches and the device set's stage is DETACHED; otherwise it returns without
 * rescheduling or reporting. On permission it hands the device to connectIphone wrapped in a
 * UsbPermissionGrant.
 */
package com.evvelin.xcertplay.orchestration;

import android.hardware.usb.UsbDevice;

import com.evvelin.xcertplay.transport.UsbPermissionGrant;

/**
 * Same polling as the MFi retry, but without a stage check. Only a stop, a generation change or
 * the device already taken up (the permission broadcast came first) ends it early.
 */
public final class IphoneUsbPermissionRetry implements Runnable {
    public final SessionController controller;
    public final int expectedGeneration;
    public final UsbDevice device;
    /**
     * An absolute point on the System.nanoTime clock, not a duration.
     */
    public final long deadlineNanos;
    public final boolean useAuthorizationFallback;

    public IphoneUsbPermissionRetry(
            SessionController controller,
            int expectedGeneration,
            UsbDevice device,
            long deadlineNanos,
            boolean useAuthorizationFallback
    ) {
        this.controller = controller;
        this.expectedGeneration = expectedGeneration;
        this.device = device;
        this.deadlineNanos = deadlineNanos;
        this.useAuthorizationFallback = useAuthorizationFallback;
    }

    @Override
    public final void run() {
        if (!(controller.closed || expectedGeneration != controller.generation.get() || controller.deviceSet.stage != DeviceStage.DETACHED)) {
            if (controller.usbManager().hasPermission(device)) {
                controller.connectIphone(new UsbPermissionGrant(device));
                return;
            }
            if (System.nanoTime() >= deadlineNanos) {
                // failureReported is shared with other failure paths, so only the first to flip it
                // sets a Failed status; a timeout after another failure stays silent.
                if (controller.failureReported.compareAndSet(false, true)) {
                    // useAuthorizationFallback only picks which of the two messages is shown.
                    controller.setStatus(new CarPlayStatus.Failed(
                            useAuthorizationFallback
                                    ? "The head unit's standard USB authorization page is unavailable, "
                                    + "and neither approved ADB nor its system permission request granted iPhone access"
                                    : "iPhone USB permission was not granted; tap Reconnect iPhone to retry",
                            false,
                            null,
                            null
                    ), null);
                }
                return;
            }
            // Reposting the same instance keeps the original deadline, so the total wait is
            // bounded by deadlineNanos, not by how many times the task runs.
            controller.handler.postDelayed(this, 500L);
        }
    }
}
