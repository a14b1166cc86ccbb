/*
 * Three panel states: not yet decided, an open panel, or CarPlay.
 */
package com.evvelin.xcertplay;

public enum PanelMode {
    UNDECIDED,
    OPEN_PANEL,
    CARPLAY
}
