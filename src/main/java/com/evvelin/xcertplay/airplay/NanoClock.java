package com.evvelin.xcertplay.airplay;

import unnamed.Task;

/** System.nanoTime as a Task. */
public final class NanoClock implements Task {
    public static final NanoClock INSTANCE = new NanoClock();

    @Override
    public Object invoke() {
        return System.nanoTime();
    }
}
