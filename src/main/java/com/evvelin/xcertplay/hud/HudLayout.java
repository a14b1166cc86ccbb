package com.evvelin.xcertplay.hud;

/** Where the CarPlay picture sits on the HUD or cluster, in pixels, with the layout flags. */
public final class HudLayout {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final int flags;

    public HudLayout(int left, int top, int width, int height, int flags) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }
}
