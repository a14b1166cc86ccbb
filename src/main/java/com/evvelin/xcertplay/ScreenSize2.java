package com.evvelin.xcertplay;

/** A window or display size in pixels. */
public final class ScreenSize2 {
    public final int width;
    public final int height;

    public ScreenSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
