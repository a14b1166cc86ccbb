/*
 * Six readiness states, from absent and disabled through permission error to ready.
 */
package com.evvelin.xcertplay;

public enum ReadinessState {
    ABSENT, TURNING_ON, TURNING_OFF, DISABLED, PERMISSION_ERROR, READY
}
