/*
 * Two size choices, FULL and SMALL, with no extra data.
 */
package com.evvelin.xcertplay;

public enum ScreenSize {
    FULL,
    SMALL;

    ScreenSize() {
    }
}
