/*
 * Phases of a recovery process, with NONE first at ordinal 0.
 */
package com.evvelin.xcertplay;

public enum RecoveryPhase {
    NONE,
    COOLDOWN,
    RECOVERY_STUCK,
    RECOVERY_BURST
}
