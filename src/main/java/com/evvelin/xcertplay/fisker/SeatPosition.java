/*
 * The four seat positions: driver, passenger, rear left and rear right.
 */
package com.evvelin.xcertplay.fisker;

public enum SeatPosition {
    DRIVER,
    PASSENGER,
    REAR_LEFT,
    REAR_RIGHT
}
