/*
 * Shared static state for Wi-Fi scanning; INSTANCE has no fields of its own, since every member is
 * static.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.hud.AdbLink;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Process-wide Wi-Fi scan scheduler state: a single-threaded scheduled executor
 * and the currently scheduled task.
 */
public final class WifiScanScheduler {
    public static final WifiScanScheduler INSTANCE = new WifiScanScheduler();
    /**
     * A single thread runs all scheduled work, so scan tasks submitted here never run at the same
     * time as one another.
     */
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(26));
    /**
     * A plain mutable static with no synchronization in this class.
     */
    public static ScheduledFuture scanFuture;
    public static final AdbLink logger = new AdbLink("DiPlayWifiScan");
    public static StartupGate listener;
}
