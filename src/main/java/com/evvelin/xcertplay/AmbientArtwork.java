/*
 * Immutable value that pairs a bitmap with an optional color, compared and hashed by both fields.
 */
package com.evvelin.xcertplay;

import android.graphics.Bitmap;

import unnamed.ContentEquality;

public final class AmbientArtwork {
    public final Bitmap bitmap;
    public final Integer color;

    public AmbientArtwork(Bitmap bitmap, Integer color) {
        this.bitmap = bitmap;
        this.color = color;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AmbientArtwork)) {
            return false;
        }
        AmbientArtwork other = (AmbientArtwork) object;
        // The bitmap is dereferenced directly, so a null bitmap on this side throws here;
        // comparing the color is left to ContentEquality.areEqual.
        return this.bitmap.equals(other.bitmap) && ContentEquality.areEqual(this.color, other.color);
    }

    @Override
    public final int hashCode() {
        // A null color adds 0, so the hash is bitmap.hashCode() * 31 plus the color's hash; for
        // example, a bitmap hash of 2 and a color of 5 give 62 + 5 = 67.
        int n = 0;
        int n2 = this.bitmap.hashCode() * 31;
        Integer n3 = this.color;
        if (n3 != null) {
            n = n3.hashCode();
        }
        return n2 + n;
    }

    @Override
    public final String toString() {
        return "AmbientArtwork(bitmap=" + this.bitmap + ", color=" + this.color + ")";
    }
}
