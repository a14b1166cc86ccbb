/*
 * The ways a connection can be made, declared in a fixed order.
 */
package com.evvelin.xcertplay;

public enum ConnectionType {
   HOTSPOT,
   BLUETOOTH,
   IPHONE,
   WIFI,
   CARPLAY,
   USB;
}
