package com.evvelin.xcertplay;

/**
 * Switches the running session's mode. resolve gives the mode the session would really use for
 * a requested value, or null when it cannot use it.
 */
public interface ModeController {
    Integer resolve(int value);

    void apply(int value);
}
