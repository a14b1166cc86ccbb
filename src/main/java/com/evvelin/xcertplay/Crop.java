/*
 * Immutable crop rectangle with value equality over its four ints.
 */
package com.evvelin.xcertplay;

/** A crop rectangle: its left/top offset and its size. */
public final class Crop {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public Crop(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final int hashCode() {
        // Equals as ((left*31 + top)*31 + width)*31 + height, so equal crops hash equal. For
        // example, Crop(1, 2, 3, 4) hashes to 31810.
        return Integer.hashCode(this.height) + ((Integer.hashCode(this.width) + ((Integer.hashCode(this.top) + Integer.hashCode(this.left) * 31) * 31)) * 31);
    }

    public final String toString() {
        return "Crop(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ')';
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Crop)) {
            return false;
        }
        Crop crop = (Crop) obj;
        return this.left == crop.left && this.top == crop.top && this.width == crop.width && this.height == crop.height;
    }
}
