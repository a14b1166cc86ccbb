/*
 * Immutable value holding a width, a height and a portrait flag, compared by all three.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class ScreenSize3 {
    public final int height;
    public final boolean portrait;
    public final int width;

    public ScreenSize3(int width, int height, boolean portrait) {
        this.width = width;
        this.height = height;
        this.portrait = portrait;
    }

    @Override
    public final int hashCode() {
        // Combines width, height and portrait, the same fields equals compares, so equal sizes
        // hash alike.
        return Boolean.hashCode(this.portrait) + LogFormat.combineHash(this.height, Integer.hashCode(this.width) * 31, 31);
    }

    @Override
    public final String toString() {
        return LogFormat.finish(LogFormat.beginFields("Screen(width=", this.width, ", height=", this.height, ", portrait="), this.portrait, ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScreenSize3)) {
            return false;
        }
        ScreenSize3 screen = (ScreenSize3) other;
        // Any difference in width, height or portrait makes the sizes unequal, including two sizes
        // alike except for orientation.
        if (this.width != screen.width) {
            return false;
        }
        return this.height == screen.height && this.portrait == screen.portrait;
    }
}
