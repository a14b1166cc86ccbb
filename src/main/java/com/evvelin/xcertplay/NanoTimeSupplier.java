package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * The monotonic clock, in nanoseconds.
 */
public final class NanoTimeSupplier implements Task {
    public static final NanoTimeSupplier INSTANCE = new NanoTimeSupplier();

    @Override
    public final Object invoke() {
        return Long.valueOf(System.nanoTime());
    }
}
