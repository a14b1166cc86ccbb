package com.evvelin.xcertplay;

/**
 * Told when a wheel button being mapped is already the button of another key.
 */
public interface KeyConflictListener {
    void onConflict(WheelKey existing);
}
