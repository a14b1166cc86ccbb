/*
 * Names three interface kinds, with EITHER as a value beside BLUETOOTH and HOTSPOT.
 */
package com.evvelin.xcertplay.network;

public enum InterfaceKind {
    BLUETOOTH,
    HOTSPOT,
    EITHER;

    InterfaceKind() {
    }
}
