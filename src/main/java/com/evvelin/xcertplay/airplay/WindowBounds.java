package com.evvelin.xcertplay.airplay;

/** A window's position and size in pixels. */
public final class WindowBounds {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public WindowBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "WindowBounds(left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ")";
    }
}
