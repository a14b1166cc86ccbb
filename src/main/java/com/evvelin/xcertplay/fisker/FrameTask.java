/*
 * Deferred transmit of a CAN frame through FiskerCanTx.transmit at attempt 0. Kind 0 sends data as
 * given, and any other kind prefers the stored base template for the bus and id.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Arrays;

import unnamed.Unit;
import unnamed.RouteTable;
import unnamed.Task;

public final class FrameTask implements Task {
    public final int kind;
    public final Bus bus;
    public final int id;
    public final byte[] data;

    public FrameTask(Bus bus, int id, byte[] data, int kind) {
        this.kind = kind;
        this.bus = bus;
        this.id = id;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        byte[] bArr = this.data;
        int i2 = this.id;
        Bus bus = this.bus;
        switch (i) {
            case 0:
                RouteTable routes = FiskerCanTx.routes;
                FiskerCanTx.transmit(bus, i2, bArr, 0);
                return unit;
            default:
                RouteTable routes2 = FiskerCanTx.routes;
                byte[] baseTemplate = FiskerCanTx.baseTemplate(bus, i2);
                // With no stored template, a copy of data is reported to listeners and sent, so
                // the caller's array itself is never handed on.
                if (baseTemplate == null) {
                    baseTemplate = Arrays.copyOf(bArr, bArr.length);
                    FiskerCanTx.notifyListeners(i2, baseTemplate);
                }
                FiskerCanTx.transmit(bus, i2, baseTemplate, 0);
                return unit;
        }
    }
}
