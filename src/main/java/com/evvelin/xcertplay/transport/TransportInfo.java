package com.evvelin.xcertplay.transport;

/** The link an AirPlay event came over. */
public enum TransportInfo {
    WIFI,
    USB
}
