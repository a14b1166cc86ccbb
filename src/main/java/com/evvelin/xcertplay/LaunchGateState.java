/*
 * Lists the reasons a launch gate can report, each flagged retryable; only NO_PICTURE and IN_FRONT
 * are marked not retryable.
 */
package com.evvelin.xcertplay;

public enum LaunchGateState {
    RETAKE(true),

    NOT_BOOT_START(true),

    ALREADY_DONE(true),

    WINDOW_OVER(true),

    NO_PICTURE(false),

    IN_FRONT(false),

    USER_INTERACTED(true),

    INPUT_UNKNOWN(true),

    NO_OVERLAY_PERMISSION(true);

    public final boolean retryable;

    LaunchGateState(boolean retryable) {
        this.retryable = retryable;
    }
}
