/*
 * Lists four ways of sharing the network, each with a display label for users.
 */
package com.evvelin.xcertplay.network;

import org.jetbrains.annotations.NotNull;

public enum SharingMode {
    WIFI_P2P("Wi-Fi P2P"),
    LOCAL_ONLY_HOTSPOT("LocalOnlyHotspot"),
    MANUAL_HOTSPOT("Manual hotspot"),
    EXISTING_WIFI("Existing Wi-Fi / Same LAN");

    @NotNull
    public final String displayName;

    SharingMode(String str) {
        this.displayName = str;
    }
}
