/*
 * Names five states: none, pending, passed, cancelled and rebooted.
 */
package com.evvelin.xcertplay.fisker;

public enum ConfirmState {
    NONE,
    PENDING,
    PASSED,
    CANCELLED,
    REBOOTED
}
