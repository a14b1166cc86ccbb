/*
 * Immutable value holding a width, height and x/y position; equality, hashing and text form are
 * all built from those four ints, so two boxes with equal fields compare and hash alike.
 */
package com.evvelin.xcertplay;

public final class Box {
    public final int height;
    public final int width;

    public final int x;

    public final int y;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Box)) {
            return false;
        }
        Box box = (Box) obj;
        return this.width == box.width && this.height == box.height && this.x == box.x && this.y == box.y;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order width, height, x, y with multiplier 31; e.g. width 1 with
        // the other fields 0 gives ((1*31)*31)*31 = 29791.
        return (((((Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height)) * 31) + Integer.hashCode(this.x)) * 31) + Integer.hashCode(this.y);
    }

    @Override
    public String toString() {
        return "Box(width=" + this.width + ", height=" + this.height + ", x=" + this.x + ", y=" + this.y + ")";
    }

    public Box(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
}
