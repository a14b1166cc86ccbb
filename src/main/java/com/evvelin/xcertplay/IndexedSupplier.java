package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * Lazy initializers, chosen by kind. Kind 21 makes the app's dialog ticker, whose interval is
 * read from DialogTracker.config on every restart.
 */
public final class IndexedSupplier implements Task {
    public final int kind;

    public IndexedSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new DialogTicker(() -> Long.valueOf(DialogTracker.config.intervalMillis));
    }
}
