/*
 * Two access modes, READ and WRITE, with no fields or behaviour beyond the constants.
 */
package com.evvelin.xcertplay.orchestration;

public enum AccessMode {
    READ,
    WRITE;

}
