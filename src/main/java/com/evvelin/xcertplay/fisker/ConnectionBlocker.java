/*
 * Lists two blockers, missing Wi-Fi and missing Bluetooth; no behavior.
 */
package com.evvelin.xcertplay.fisker;

public enum ConnectionBlocker {
    NO_WIFI,
    NO_BLUETOOTH
}
