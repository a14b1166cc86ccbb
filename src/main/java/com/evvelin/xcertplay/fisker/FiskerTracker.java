package com.evvelin.xcertplay.fisker;

import android.os.SystemClock;

import unnamed.Task;

/** The clock of the auto-start pauses: milliseconds since boot. */
public final class FiskerTracker implements Task {
    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }

    public final Object nowMillis() {
        return invoke();
    }
}
