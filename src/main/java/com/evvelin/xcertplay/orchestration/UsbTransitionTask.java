/*
 * Polls for a USB device that may have re-enumerated while a SessionController sits in the
 * REENUMERATION stage. Each run first checks that the controller is open, still in that stage, and
 * that its attempt and attach counters match the values captured when the task was created, so a
 * stale task does nothing. If the device is still listed under its old name, or another device is
 * listed, a UsbReenumerateTask is posted to the controller's handler. Otherwise a new task is
 * scheduled two seconds later.
 */
package com.evvelin.xcertplay.orchestration;

import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ContentEquality;
import unnamed.Collections2;

public final class UsbTransitionTask implements Runnable {
    public final SessionController controller;
    public final int attemptCount;
    public final int generation;
    public final long elapsedMillis;
    public final boolean verbose;
    public final UsbDevice device;

    public UsbTransitionTask(SessionController controller, int attemptCount,
                            int generation, long elapsedMillis, boolean verbose, UsbDevice device) {
        super();
        this.controller = controller;
        this.attemptCount = attemptCount;
        this.generation = generation;
        this.elapsedMillis = elapsedMillis;
        this.verbose = verbose;
        this.device = device;
    }

    @Override
    public final void run() {
        SessionController controller = this.controller;
        final int attemptCount = this.attemptCount;
        final int generation = this.generation;
        final long elapsedMillis = this.elapsedMillis;
        final boolean verbose = this.verbose;
        final UsbDevice device = this.device;
        // Drops the task if the controller closed, left REENUMERATION, or started a new attempt or
        // attach generation; any path that increments attachCount therefore cancels the tasks
        // already queued.
        if (!controller.closed && controller.stage == ConnectionStage.REENUMERATION && attemptCount == controller.attemptCount && generation == controller.attachCount.get()) {
            final ArrayList devices = controller.usbDeviceList().devices();
            // Look for the device that is still listed under the same name
            Iterator iterator = devices.iterator();
            Object match;
            while (true) {
                // match ends as null when the list runs out before ContentEquality.i accepts a
                // device name.
                if (!iterator.hasNext()) {
                    match = null;
                    break;
                }
                match = iterator.next();
                if (ContentEquality.i(((UsbDevice) match).getDeviceName(), device.getDeviceName())) {
                    break;
                }
            }
            UsbDevice sameDevice = (UsbDevice) match;
            UsbDevice devCandidate = (UsbDevice) Collections2.firstOrNull(devices);
            String separator;
            if (sameDevice != null) {
                separator = " after ";
                controller.log("USB transition unanswered" + separator + elapsedMillis + "ms count=" + attemptCount + "; checking the iPhone again");
                // Hands the same device on with argument 0 and schedules no new poll, so this
                // polling chain ends here.
                controller.handler.post(new UsbReenumerateTask(controller, sameDevice, 0));
            } else {
                if (devCandidate != null) {
                    controller.log("USB transition: the iPhone is back as " + devCandidate.getDeviceName() + " without an attach count=" + attemptCount);
                    switch (controller.stage) {
                        case CONNECTING_CONTROL:
                        case REENUMERATION: {
                            // Incrementing attachCount before posting makes every other pending
                            // task from the old generation fail its guard.
                            controller.attachCount.incrementAndGet();
                            controller.handler.post(new UsbReenumerateTask(controller, devCandidate, 0));
                            return;
                        }
                        default:
                            // In any other stage the candidate is dropped and nothing is
                            // rescheduled.
                            return;
                    }
                } else if (verbose) {
                    controller.log("USB transition: no iPhone listed after " + elapsedMillis + "ms count=" + attemptCount + "; still looking");
                }
                // Reads the controller's current counters, adds 2000 to the elapsed time (4000
                // becomes 6000), and passes verbose as false, so the "still looking" line is
                // logged at most once per chain.
                controller.handler.postDelayed(new UsbTransitionTask(controller, controller.attemptCount, controller.attachCount.get(), elapsedMillis + 2000L, false, device), 2000L);
            }
        }
    }
}
