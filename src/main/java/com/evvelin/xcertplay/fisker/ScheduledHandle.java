package com.evvelin.xcertplay.fisker;

import java.util.concurrent.ScheduledFuture;

import unnamed.Task;
import unnamed.Unit;

/** A scheduled task that invoke cancels; the future is null when scheduling was refused. */
public final class ScheduledHandle implements Task {
    public final ScheduledFuture future;
    public final int kind;

    public ScheduledHandle(ScheduledFuture future, int kind) {
        this.future = future;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (future != null) {
            future.cancel(false);
        }
        return Unit.INSTANCE;
    }
}
