/*
 * Runs both halves of a USB permission request for one device, with the half chosen by
 * constructor. The form taking the device second sets phase 1, and the form taking it last sets
 * phase 0. Phase 1 asks UsbGrantLauncher for a grant, traces the outcome and posts a phase 0 task
 * to the session handler. Phase 0 then acts only if the session still matches the captured stage
 * and generation. It removes the pending key, then either emits a UsbPermissionGrant or calls
 * requestUsbPermission with false.
 */
package com.evvelin.xcertplay.orchestration;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.evvelin.xcertplay.transport.GrantResult;
import com.evvelin.xcertplay.transport.GrantStatus;
import com.evvelin.xcertplay.transport.UsbGrantLauncher;
import com.evvelin.xcertplay.transport.UsbPermissionGrant;

import unnamed.FailureResult;
import unnamed.ResultUnwrap;

public final class UsbPermissionTask implements Runnable {
    public final int phase;
    public final ConnectionStage mode;
    public final SessionController session;
    public final int generation;
    public final UsbDevice device;
    public final String reason;

    public UsbPermissionTask(SessionController sessionController, UsbDevice usbDevice, ConnectionStage connectionStage, int generation, String reason) {
        this.phase = 1;
        this.session = sessionController;
        this.device = usbDevice;
        this.mode = connectionStage;
        this.generation = generation;
        this.reason = reason;
    }

    public UsbPermissionTask(SessionController sessionController, ConnectionStage connectionStage, int generation, String reason, UsbDevice usbDevice) {
        this.phase = 0;
        this.session = sessionController;
        this.mode = connectionStage;
        this.generation = generation;
        this.reason = reason;
        this.device = usbDevice;
    }

    @Override
    public final void run() {
        switch (this.phase) {
            case 0: {
                SessionController sessionController = this.session;
                ConnectionStage connectionStage = this.mode;
                int n = this.generation;
                String string = this.reason;
                UsbDevice usbDevice = this.device;
                // Only act if the session is still in the state the request was made for.
                if (!sessionController.closed && sessionController.stage == connectionStage && sessionController.generation.get() == n) {
                    // The reason string is the key removed from pendingDevices, whether or not
                    // permission turns out to be held.
                    sessionController.pendingDevices.remove(string);
                    // Permission is read from UsbManager at this point, so the branch follows the
                    // device's actual state rather than the launcher's reported status.
                    if (sessionController.usbManager().hasPermission(usbDevice)) {
                        sessionController.emit(new UsbPermissionGrant(usbDevice));
                    } else {
                        sessionController.requestUsbPermission(usbDevice, false);
                    }
                }
                return;
            }
            default: {
                SessionController sessionController = this.session;
                UsbDevice usbDevice = this.device;
                ConnectionStage connectionStage = this.mode;
                int n = this.generation;
                String string = this.reason;
                Object result;
                // Any Throwable from the launcher, including a null context, is captured as a
                // FailureResult instead of escaping run.
                try {
                    UsbGrantLauncher launcher = UsbGrantLauncher.INSTANCE;
                    Context context = sessionController.context;
                    context.getClass();
                    result = launcher.requestGrant(context, usbDevice);
                } catch (Throwable e) {
                    result = new FailureResult(e);
                }
                // Any failure becomes a GrantResult with ERROR and zero counts. The trace then
                // reads "result=ERROR attached=0 granted=0", and the follow-up post still happens.
                GrantResult grantResult = (GrantResult) (ResultUnwrap.exceptionOrNull(result) != null
                        ? new GrantResult(GrantStatus.ERROR, 0, 0)
                        : result);
                GrantStatus code = grantResult.code;
                int n2 = grantResult.attached;
                int n3 = grantResult.granted;
                sessionController.trace("USB permission ADB grant result=" + code + " attached=" + n2 + " granted=" + n3);
                // The follow-up check is posted to the session handler, so phase 0 runs on the
                // handler's thread rather than on the thread that made the grant request.
                sessionController.handler.post(new UsbPermissionTask(sessionController, connectionStage, n, string, usbDevice));
                return;
            }
        }
    }
}
