/*
 * Wraps a scheduled future so that invoking this Task cancels it with cancel(false), which lets a
 * run already in progress finish, and then returns c53.a.
 */
package com.evvelin.xcertplay.fisker;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import unnamed.Task;
import unnamed.c53;

/** Cancels the scheduled future when invoked. */
public final class CancelHandle implements Task {
    public final int kind;
    public final ScheduledFuture future;

    public CancelHandle(ScheduledFuture future, int kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public final Object invoke() {
        Future future = this.future;
        // Kind 3 tolerates a null future; every other kind calls cancel directly.
        switch (kind) {
            case 3:
                if (future != null) {
                    future.cancel(false);
                }
                return c53.a;
            default:
                future.cancel(false);
                return c53.a;
        }
    }
}
