package com.evvelin.xcertplay.transport;

import unnamed.Task;

/** System.nanoTime as a clock. */
public final class SystemMonotonicClock implements Task {
    public static final SystemMonotonicClock INSTANCE = new SystemMonotonicClock();

    @Override
    public Object invoke() {
        return System.nanoTime();
    }
}
