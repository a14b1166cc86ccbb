/*
 * Two-valued mode with the constants SESSION and IDLE.
 */
package com.evvelin.xcertplay;

public enum SessionMode {
    SESSION,
    IDLE,
}
