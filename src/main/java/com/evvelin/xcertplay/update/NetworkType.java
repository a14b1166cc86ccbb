/*
 * Kinds of network link a connection can run over.
 */
package com.evvelin.xcertplay.update;

public enum NetworkType {
    WIFI,
    CELLULAR,
    ETHERNET,
    USB,
    BLUETOOTH,
    VPN,
    OTHER;
}
