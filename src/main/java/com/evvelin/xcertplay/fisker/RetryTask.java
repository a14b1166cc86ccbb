/*
 * Deferred retry of a CAN frame: invoke resends the same bus, id and data through
 * FiskerCanTx.transmit, with the attempt count raised by one.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.Unit;
import unnamed.RouteTable;
import unnamed.Task;

public final class RetryTask implements Task {
    public final Bus bus;
    public final int id;
    public final byte[] data;
    public final int attempt;

    public RetryTask(Bus bus, int id, byte[] data, int attempt) {
        this.bus = bus;
        this.id = id;
        this.data = data;
        this.attempt = attempt;
    }

    @Override
    public final Object invoke() {
        RouteTable routes = FiskerCanTx.routes;
        // Example: a task built with attempt 2 transmits as attempt 3.
        FiskerCanTx.transmit(this.bus, this.id, this.data, this.attempt + 1);
        return Unit.INSTANCE;
    }
}
