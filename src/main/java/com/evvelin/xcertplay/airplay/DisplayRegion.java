package com.evvelin.xcertplay.airplay;

/** Insets from the four edges of a display, in pixels or percent as the user says. */
public final class DisplayRegion {
    public final int top;
    public final int bottom;
    public final int left;
    public final int right;

    public DisplayRegion(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DisplayRegion)) return false;
        DisplayRegion that = (DisplayRegion) other;
        return top == that.top && bottom == that.bottom && left == that.left && right == that.right;
    }

    @Override
    public int hashCode() {
        return ((top * 31 + bottom) * 31 + left) * 31 + right;
    }

    @Override
    public String toString() {
        return "DisplayRegion(top=" + top + ", bottom=" + bottom + ", left=" + left + ", right=" + right + ")";
    }
}
