/*
 * Ten named wait states with no fields or behavior of their own.
 */
package com.evvelin.xcertplay;

public enum WaitReason {
    NEVER,
    NO_SESSION,
    SESSION_WAIT,
    CARPLAY_IN_FRONT,
    PERMISSION_PROMPT,
    WAITING,
    READ_INPUT,
    INPUT_UNKNOWN,
    NO_OVERLAY_PERMISSION,
    RETURN
}
