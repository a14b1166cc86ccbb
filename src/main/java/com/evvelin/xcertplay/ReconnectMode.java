/*
 * Three reconnect behaviours, declared in a fixed order.
 */
package com.evvelin.xcertplay;

public enum ReconnectMode {
   USUAL,
   KEEP,
   RECONNECT;
}
