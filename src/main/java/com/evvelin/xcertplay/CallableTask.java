/*
 * Runs one of four actions picked by the mode number, each working on the value held in a
 * ScreenState. Modes 0 and 1 run a dismiss callback or a stored Task and return Unit. Mode 2
 * returns the trimmed text of a DisclosureButton. Any other mode reads one byte from a USB device
 * connection and returns it as an Integer, or null.
 */
package com.evvelin.xcertplay;

import android.hardware.usb.UsbDeviceConnection;

import com.evvelin.xcertplay.transport.UsbTransport;

import unnamed.ContentEquality;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.StringsKt;
import unnamed.Unit;

public final class CallableTask implements Task {
    public final int mode;
    public final ScreenState target;

    public CallableTask(ScreenState screenState, int i) {
        this.mode = i;
        this.target = screenState;
    }

    // The transport is not read; this form always runs the USB control request.
    public CallableTask(UsbTransport transport, ScreenState screenState) {
        this.mode = 3;
        this.target = screenState;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        ScreenState screenState2 = this.target;
        switch (i) {
            case 0:
                UiHelper.dismissCallback(screenState2);
                return unit;
            case 1:
                ((Task) screenState2.value).invoke();
                return unit;
            case 2:
                DisclosureButton button = (DisclosureButton) screenState2.value;
                if (button == null) {
                    // A null button is reported through ContentEquality.throwUninitialized; the
                    // throw null after it only keeps the branch from falling through if that call
                    // returns.
                    ContentEquality.throwUninitialized("assign");
                    throw null;
                }
                return StringsKt.trim(button.getText().toString()).toString();
            default:
                UsbDeviceConnection usbDeviceConnection = (UsbDeviceConnection) screenState2.value;
                byte[] bArr = new byte[1];
                // controlTransfer returns the number of bytes moved, or a negative value on
                // failure; this asks for one byte into bArr and waits at most 1000 ms.
                int iControlTransfer = usbDeviceConnection.controlTransfer(128, 8, 0, 0, bArr, 1, 1000);
                if (iControlTransfer == 1) {
                    // Masking turns the signed byte into 0..255, so a raw -1 comes back as 255;
                    // any other transfer count, including a failure, gives null below.
                    return Integer.valueOf(bArr[0] & 255);
                }
                return null;
        }
    }
}
