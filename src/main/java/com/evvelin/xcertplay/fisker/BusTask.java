/*
 * Wraps a Bus in a Task whose invoke flushes that bus's pending copies through
 * FiskerCanTx.flushCopies and then returns Unit.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.Unit;
import unnamed.RouteTable;
import unnamed.Task;

public final class BusTask implements Task {
    public final int mode;
    public final Bus bus;

    public BusTask(Bus bus, int i) {
        this.mode = i;
        this.bus = bus;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Bus bus = this.bus;
        // Both branches make the same call, so any mode value, including 0, flushes the bus in the
        // same way.
        switch (i) {
            case 0:
                RouteTable routes = FiskerCanTx.routes;
                FiskerCanTx.flushCopies(bus);
                return unit;
            default:
                RouteTable routes2 = FiskerCanTx.routes;
                FiskerCanTx.flushCopies(bus);
                return unit;
        }
    }
}
