/*
 * Two priority levels, HIGH and NORMAL, with no data attached.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public enum Priority {
    HIGH,
    NORMAL
}
