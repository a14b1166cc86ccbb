package com.evvelin.xcertplay;

import android.app.Activity;

import com.evvelin.xcertplay.fisker.PerformanceGovernor;

import java.util.concurrent.Future;

/**
 * The video player's watch on the car: the player window open now, which is closed when video in
 * the car is no longer allowed, the pending gear watch and the performance mode held for it.
 */
public final class VideoGearGuard {
    public static volatile Activity videoActivity;
    public static volatile Future watchTask;

    private VideoGearGuard() {
    }

    /** Stops the gear watch, if one is pending. */
    public static void releaseWatch() {
        Future task = watchTask;
        if (task != null) {
            task.cancel(false);
        }
    }

    /** Ends the performance mode: the CPU governors get their saved values back (on its executor). */
    public static void invokeStopPerformanceMode() {
        PerformanceGovernor.executor.execute(new DispatchTask2(29));
    }
}
