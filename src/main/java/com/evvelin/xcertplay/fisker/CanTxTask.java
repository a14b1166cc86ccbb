/*
 * Packages one deferred CAN transmit step as a Task whose behaviour is picked by kind. Kind 0
 * sends a raw frame unless the RepeatGuard summary gives a reason not to. Kind 1 hands a
 * StatusHolder and a guard to FiskerCanTx.advanceQueue. Any other kind (the four-argument
 * constructor sets 2) applies a function to the bus's base template frame and sends the result.
 * payload and extra are untyped and cast in invoke, so the constructor arguments must match the
 * kind, or invoke throws ClassCastException.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Arrays;

import unnamed.Unit;
import unnamed.RouteTable;
import unnamed.Task;
import unnamed.LogFormat;
import unnamed.UnaryFunction;

public final class CanTxTask implements Task {
    public final int kind;
    public final Bus bus;
    public final int id;
    public final Object extra;
    public final Object payload;

    public CanTxTask(Bus bus, int id, Object payload, RepeatGuard repeatGuard, int kind) {
        this.kind = kind;
        this.bus = bus;
        this.id = id;
        this.payload = payload;
        this.extra = repeatGuard;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Bus bus = this.bus;
                int i = this.id;
                byte[] bArr = (byte[]) this.payload;
                RepeatGuard repeatGuard = (RepeatGuard) this.extra;
                String str;
                // The guard is summarized while holding the lock on FiskerCanTx.queues, and the
                // transmit or log below runs only after that lock is released.
                synchronized (FiskerCanTx.queues) {
                    RouteTable routes = FiskerCanTx.routes;
                    str = FiskerCanTx.summarize(repeatGuard);
                }
                // A null summary sends the frame as attempt 0; a non-null one is instead logged as
                // the reason, with the id printed as three hex digits, e.g. 291 as 0x123.
                if (str == null) {
                    FiskerCanTx.transmit(bus, i, bArr, 0);
                } else {
                    FiskerCanTx.log(String.format(LogFormat.concat("CarPlay-Fisker-CAN-TX ", bus.name(), " 0x%03X repeat not sent: %s"), Arrays.copyOf(new Object[]{Integer.valueOf(i), str}, 2)));
                }
                return Unit.INSTANCE;
            case 1:
                Bus bus2 = this.bus;
                int i2 = this.id;
                StatusHolder statusHolder = (StatusHolder) this.payload;
                RepeatGuard repeatGuard2 = (RepeatGuard) this.extra;
                RouteTable routes2 = FiskerCanTx.routes;
                FiskerCanTx.advanceQueue(bus2, i2, statusHolder, repeatGuard2);
                return Unit.INSTANCE;
            default:
                CommandGroup commandGroup = (CommandGroup) this.payload;
                Bus bus3 = this.bus;
                int i3 = this.id;
                UnaryFunction unaryFunction = (UnaryFunction) this.extra;
                RouteTable routes3 = FiskerCanTx.routes;
                // A non-null block reason from the command group stops the send and is logged with
                // the bus name and id.
                String blockReason = FiskerCanTx.blockReason(commandGroup);
                if (blockReason != null) {
                    FiskerCanTx.log(String.format(LogFormat.concat("CarPlay-Fisker-CAN-TX ", bus3.name(), " 0x%03X copy not sent: %s"), Arrays.copyOf(new Object[]{Integer.valueOf(i3), blockReason}, 2)));
                } else {
                    byte[] baseTemplate = FiskerCanTx.baseTemplate(bus3, i3);
                    // With no base template for this bus and id, nothing is sent and nothing is
                    // logged.
                    if (baseTemplate != null) {
                        FiskerCanTx.transmit(bus3, i3, (byte[]) unaryFunction.apply(baseTemplate), 0);
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind at 2, so invoke takes the default branch that transforms the base template.
     */
    public CanTxTask(CommandGroup commandGroup, Bus bus, int i, UnaryFunction unaryFunction) {
        this.kind = 2;
        this.payload = commandGroup;
        this.bus = bus;
        this.id = i;
        this.extra = unaryFunction;
    }
}
