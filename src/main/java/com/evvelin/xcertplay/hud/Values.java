/*
 * Bundles a color, a raw brightness and an area as one immutable value.
 */
package com.evvelin.xcertplay.hud;

import unnamed.LogFormat;

public final class Values {
    public final int color;
    public final int rawBrightness;
    public final int area;

    /**
     * Stores the three ints as given, with no range check.
     */
    public Values(int color, int rawBrightness, int area) {
        this.color = color;
        this.rawBrightness = rawBrightness;
        this.area = area;
    }

    public final int hashCode() {
        int h = Integer.hashCode(this.color) * 31;
        int h1 = LogFormat.hashInt(this.rawBrightness, h, 31);
        int h2 = Integer.hashCode(this.area);
        return h1 + h2;
    }

    public final String toString() {
        StringBuilder builder = LogFormat.startFields("Values(color=", this.color, ", rawBrightness=", this.rawBrightness, ", area=");
        return LogFormat.finish(builder, this.area, ")");
    }

    /**
     * Equal only when color, rawBrightness and area all match. hashCode combines the same three
     * ints, so equal values hash alike.
     */
    public final boolean equals(java.lang.Object o) {
        if (this != o) {
            if (o instanceof Values) {
                Values other = (Values) o;
                if (this.color == other.color && this.rawBrightness == other.rawBrightness && this.area == other.area) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
