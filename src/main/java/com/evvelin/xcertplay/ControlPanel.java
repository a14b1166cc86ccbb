package com.evvelin.xcertplay;

/**
 * A control panel's open state; a panel that is not active reports the panel as idle.
 */
public final class ControlPanel {
    public volatile boolean active;
}
