/*
 * Three connection mode constants; the enum carries no fields or logic.
 */
package com.evvelin.xcertplay;

public enum ConnectionMode2 {
    BLUETOOTH,
    WIRELESS_ONLY,
    CABLE_ONLY;

    ConnectionMode2() {
    }
}
