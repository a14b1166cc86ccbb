package com.evvelin.xcertplay.airplay;

/** A car maker icon offered to the phone: PNG bytes and their size in pixels. */
public final class OemIcon {
    public final byte[] imageData;
    public final int width;
    public final int height;

    public OemIcon(byte[] imageData, int width, int height) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
    }
}
