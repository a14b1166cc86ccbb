package com.evvelin.xcertplay;

/**
 * Whether the video projection mode is on; switched from the video screen's control.
 */
public final class ProjectionMode {
    public static final ProjectionMode INSTANCE = new ProjectionMode();
    public static volatile boolean active;

    public static void setActive(boolean value) {
        active = value;
    }
}
