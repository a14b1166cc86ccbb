package com.evvelin.xcertplay.fisker;

/** The Wi-Fi change log as the network callback names it; its executor handles each network snapshot. */
public final class NetworkMonitor extends DebugLog {
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
}
