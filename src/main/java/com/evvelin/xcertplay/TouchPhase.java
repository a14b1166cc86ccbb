/*
 * Four ordered touch phases, NONE first so its ordinal is 0.
 */
package com.evvelin.xcertplay;

public enum TouchPhase {
    NONE,
    STARTED,
    DOWN,
    UP
}
