/*
 * Three window layouts: full screen, split screen and side panel.
 */
package com.evvelin.xcertplay;

public enum WindowLayout {
    FULL_SCREEN,

    SPLIT_SCREEN,

    SIDE_PANEL;

    private WindowLayout() {
    }
}
