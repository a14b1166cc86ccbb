/*
 * Two plain constants, OPEN and WAIT, with no fields or methods.
 */
package com.evvelin.xcertplay;

public enum GateState {
    OPEN,
    WAIT
}
