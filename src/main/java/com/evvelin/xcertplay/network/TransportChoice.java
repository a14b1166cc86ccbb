package com.evvelin.xcertplay.network;

/** Which link a wireless start may use. */
public enum TransportChoice {
    BLUETOOTH,
    HOTSPOT,
    EITHER
}
