/*
 * Holds one DragGestureHandler, set once at construction and never replaced.
 */
package com.evvelin.xcertplay;

public final class SettingsHolder {
    public final DragGestureHandler settings;

    public SettingsHolder(DragGestureHandler settings) {
        this.settings = settings;
    }
}
