package com.evvelin.xcertplay;

import java.util.concurrent.CountDownLatch;

import unnamed.Task;
import unnamed.Unit;

/**
 * Counts a latch down when called, so a waiting thread learns that something finished.
 */
public final class LatchCountDown implements Task {
    public final CountDownLatch latch;
    public final int kind;

    public LatchCountDown(CountDownLatch latch, int kind) {
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.latch.countDown();
        return Unit.INSTANCE;
    }
}
