package com.evvelin.xcertplay;

/**
 * The small app icons IconBitmaps draws, each with its foreground colour.
 */
public enum IconKind {
    NOTE(0xFFFF2D55),
    PIN(0xFF34C759),
    BOLT(0xFFFFCC00),
    PLAY(0xFF0A84FF),
    WAVES(0xFF5AC8FA);

    public final int color;

    IconKind(int color) {
        this.color = color;
    }
}
