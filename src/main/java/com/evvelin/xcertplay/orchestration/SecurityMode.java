package com.evvelin.xcertplay.orchestration;

/** Wi-Fi security of a hotspot. */
public enum SecurityMode {
    OPEN,
    WPA2,
    WPA3_TRANSITION,
    WPA3
}
