package com.evvelin.xcertplay.fisker;

/** Sends the next copy of the cyclic frame 0x528 on one bus. */
public final class QueueRunner implements Runnable {
    public final Bus bus;
    public final int kind;

    public QueueRunner(Bus bus, int kind) {
        this.bus = bus;
        this.kind = kind;
    }

    @Override
    public void run() {
        FiskerCanTx.stepCyclic(bus, 0x528);
    }
}
