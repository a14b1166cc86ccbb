package com.evvelin.xcertplay.hud;

/** A HUD layout as sent to the layout helper. */
public final class HudLayoutData {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final int flags;

    public HudLayoutData(int left, int top, int width, int height, int flags) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }
}
