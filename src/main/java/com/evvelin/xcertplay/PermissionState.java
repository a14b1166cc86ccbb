package com.evvelin.xcertplay;

// Outcome of a permission check.
public enum PermissionState {
    /**
     * Code relying on ordinal() or order depends on this sequence, so add new values at the end.
     */
    GRANTED, NOT_GRANTED, PENDING
}
