package com.evvelin.xcertplay.orchestration;

/** How the wireless iPhone reaches the car's network. */
public enum HotspotMode {
    WIFI_P2P,
    LOCAL_ONLY_HOTSPOT,
    MANUAL,
    EXISTING_WIFI
}
