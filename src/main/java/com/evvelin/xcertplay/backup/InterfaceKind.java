/*
 * The two kinds of interface a Choice can record: a hotspot or a Wi-Fi interface.
 */
package com.evvelin.xcertplay.backup;

public enum InterfaceKind {
    HOTSPOT,
    WIFI
}
