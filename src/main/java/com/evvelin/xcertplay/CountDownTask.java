/*
 * Task that releases a CountDownLatch by one count per invocation and returns c53.a.
 */
package com.evvelin.xcertplay;

import java.util.concurrent.CountDownLatch;

import unnamed.Task;
import unnamed.c53;

public final class CountDownTask implements Task {
    public final int variant;
    public final CountDownLatch latch;

    public CountDownTask(CountDownLatch countDownLatch, int variant) {
        this.variant = variant;
        this.latch = countDownLatch;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        // Both branches count down and return the same value, so variant does not change the
        // effect.
        switch (this.variant) {
            case 0:
                this.latch.countDown();
                return c53.a;
            default:
                this.latch.countDown();
                return c53.a;
        }
    }
}
