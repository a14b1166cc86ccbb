package com.evvelin.xcertplay.network;

/** Result of the settings screen's network probe. */
public enum NetworkProbeResult {
    CANCELLED
}
