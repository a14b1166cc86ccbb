package com.evvelin.xcertplay;

/**
 * Where the map is shown on the instrument cluster: the viewport rectangle on the display and the
 * size of the source it is cropped from. With showOverlay the rest of the display is covered and
 * the viewport edges fade into it.
 */
public final class ScreenViewport {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final int sourceWidth;
    public final int sourceHeight;
    public final boolean showOverlay;

    public ScreenViewport(int left, int top, int width, int height, int sourceWidth, int sourceHeight, boolean showOverlay) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.showOverlay = showOverlay;
    }

    @Override
    public final String toString() {
        return width + "x" + height + "@" + left + "," + top + (showOverlay ? " overlay" : "");
    }
}
