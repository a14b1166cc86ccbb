/*
 * Five link states: idle, detecting, negotiating, normal and dead.
 */
package com.evvelin.xcertplay.transport;

public enum LinkState {
    IDLE,
    DETECTING,
    NEGOTIATING,
    NORMAL,
    DEAD
}
