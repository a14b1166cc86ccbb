package com.evvelin.xcertplay.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared background executor for network work that must not run on the calling thread. */
public final class NetworkExecutors {
    public static final ExecutorService background = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xcertplay-network");
        thread.setDaemon(true);
        return thread;
    });
}
