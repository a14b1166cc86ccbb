/*
 * Holds process-wide singletons that are created when the class is first loaded. These are a
 * one-thread executor built with com.evvelin.xcertplay.NamedThreadFactory(28), a FiskerDispatcher,
 * a VehicleStateTask, and a DispatchAdapter describing setDirect(Context, boolean).
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.airplay.VehicleStateTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DispatchAdapter;

public final class SharedWorkers {

    public static volatile Boolean directFlag = null;

    /**
     * A single worker thread runs submitted tasks one at a time, in the order they were submitted.
     */
    public static final ExecutorService worker =
            Executors.newSingleThreadExecutor(new com.evvelin.xcertplay.NamedThreadFactory(28));

    public static final FiskerDispatcher lock = new FiskerDispatcher(28);

    public static final VehicleStateTask task = new VehicleStateTask(24);

    // Reference to setDirect(Context, boolean)
    public static final DispatchAdapter setDirectFunction =
            new DispatchAdapter(2, new SharedWorkers(), SharedWorkers.class,
                    "setDirect", "setDirect(Landroid/content/Context;Z)Z", 0, 16);
}
