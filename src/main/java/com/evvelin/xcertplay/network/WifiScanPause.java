package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.hud.AdbLink;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Process-wide state of the Wi-Fi scan pause: its single scheduling thread, the pending delayed
 * restore, the gate that holds the pause leases and the ADB link the shell helper runs over.
 */
public final class WifiScanPause {
    public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(26));
    public static final AdbLink adbLink = new AdbLink("DiPlayWifiScan");
    public static volatile Future scanFuture;
    public static volatile StartupGate wifiSessionScheduler;
}
