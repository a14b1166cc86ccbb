package com.evvelin.xcertplay.media;

import unnamed.Unit;
import unnamed.UnaryFunction;

/** Sleeps the given number of milliseconds; an interrupt ends the sleep early and stays set. */
public final class SystemSleeper implements UnaryFunction {
    public static final SystemSleeper INSTANCE = new SystemSleeper();

    @Override
    public final Object invoke(Object millis) {
        try {
            Thread.sleep(((Number) millis).longValue());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return Unit.INSTANCE;
    }
}
