/*
 * Holds an icon's raw bytes together with its pixel width and height, with value-style equality,
 * hashing and text form. The byte array is stored by reference. So if the caller changes the array
 * later, the hash and the text form change with it.
 */
package com.evvelin.xcertplay.airplay;

import java.util.Arrays;

import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class AirPlayIcon {
    public final byte[] data;
    public final int heightPixels;
    public final int widthPixels;

    public AirPlayIcon(byte[] data, int widthPixels, int heightPixels) {
        this.data = data;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    @Override
    public final int hashCode() {
        // Chains width, then height, with a multiplier of 31. The data hash is added last without
        // a further multiply.
        int result = Integer.hashCode(this.widthPixels) * 31;
        int withHeight = LogFormat.hashStep(this.heightPixels, result, 31);
        // Arrays.hashCode depends on the array contents, so separate arrays holding the same bytes
        // hash alike; a null array contributes 0.
        return Arrays.hashCode(this.data) + withHeight;
    }

    @Override
    public final String toString() {
        String valueOf = Arrays.toString(this.data);
        return xs1.m(LogFormat.startBuilder("AirPlayIcon(widthPixels=", this.widthPixels, ", heightPixels=", this.heightPixels, ", data="), valueOf, ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AirPlayIcon)) {
            return false;
        }
        AirPlayIcon other = (AirPlayIcon) obj;
        // The two int comparisons run first, so the array comparison only happens when the sizes
        // already match.
        if (this.widthPixels != other.widthPixels) {
            return false;
        }
        if (this.heightPixels != other.heightPixels) {
            return false;
        }
        if (!q31.i(this.data, other.data)) {
            return false;
        }
        return true;
    }
}
