package com.evvelin.xcertplay.hud;

import android.os.SystemClock;

import unnamed.Task;

/** Monotonic clock in nanoseconds since boot, for the route and send windows. */
public final class ElapsedClock implements Task {
    public static final ElapsedClock INSTANCE = new ElapsedClock();

    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
