/*
 * Three device kinds, PHONE, CAR and SHARED, with no data attached.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public enum DeviceType {
    PHONE,
    CAR,
    SHARED
}
