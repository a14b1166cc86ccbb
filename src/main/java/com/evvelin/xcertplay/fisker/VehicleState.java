/*
 * Lists four vehicle states as a plain enum carrying no extra data.
 */
package com.evvelin.xcertplay.fisker;

public enum VehicleState {
    ANY_TIME,
    SLOW,
    STOPPED,
    PARKED;
}
