package com.evvelin.xcertplay;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * Watches a cluster launch in progress; cancelling stops the watch.
 */
public final class LaunchMonitor {
    public final Future future;

    public LaunchMonitor(Future future) {
        this.future = future;
    }

    public final void cancel(CancellationException cause) {
        this.future.cancel(true);
    }
}
