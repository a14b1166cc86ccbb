/*
 * Immutable integer rectangle made of left, top, width and height. It has value equality over all
 * four fields, and its hash and debug string are built through LogFormat helpers.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class CarPlaySurfaceBounds {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public CarPlaySurfaceBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final int hashCode() {
        // Left seeds the hash, then top and width are folded in through LogFormat.hashStep with
        // multiplier 31, and height's hash is added last; keep the field set the same as the one
        // equals compares.
        return Integer.hashCode(this.height) + LogFormat.hashStep(this.width, LogFormat.hashStep(this.top, Integer.hashCode(this.left) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // startFields writes the label and value pairs up to the width label, and endFields adds
        // width, the height pair and the closing parenthesis.
        return LogFormat.endFields(LogFormat.startFields("CarPlaySurfaceBounds(left=", this.left, ", top=", this.top, ", width="), this.width, ", height=", this.height, ")");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CarPlaySurfaceBounds)) {
            return false;
        }
        // This reassigns the parameter itself, so each later read casts it again; fields are
        // compared in declaration order and the first mismatch returns false.
        object = (CarPlaySurfaceBounds)object;
        if (this.left != ((CarPlaySurfaceBounds)object).left) {
            return false;
        }
        if (this.top != ((CarPlaySurfaceBounds)object).top) {
            return false;
        }
        if (this.width != ((CarPlaySurfaceBounds)object).width) {
            return false;
        }
        return this.height == ((CarPlaySurfaceBounds)object).height;
    }
}
