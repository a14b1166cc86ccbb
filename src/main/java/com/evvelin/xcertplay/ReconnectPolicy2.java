/*
 * Three reconnect policy values that carry no data.
 */
package com.evvelin.xcertplay;

public enum ReconnectPolicy2 {
    NONE,
    ON_LEAVE,
    AUTO
}
