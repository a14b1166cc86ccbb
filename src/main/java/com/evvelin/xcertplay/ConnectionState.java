/*
 * Eight connection states, from setup error through connecting and hotspot setup to ready.
 */
package com.evvelin.xcertplay;

public enum ConnectionState {
    SETUP_ERROR,
    CONNECTED,
    CONNECTING,
    WAITING,
    CHOOSE_IPHONE,
    HOTSPOT_SETUP,
    READY_WIRELESS,
    READY_USB;

}
