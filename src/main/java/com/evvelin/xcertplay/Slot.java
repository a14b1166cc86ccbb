/*
 * Value record for a layout slot: a WindowLayout kind, an orientation flag, a count in sixths and
 * an extra height flag. The constructor resolves defaults from a bit mask. equals, hashCode and
 * toString all use the four resolved fields.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class Slot {
    public final WindowLayout kind;
    public final boolean portrait;
    public final int sixths;
    public final boolean extraHeight;

    public Slot(WindowLayout kind, boolean portrait, int sixths, int defaultsMask) {
        // Bit 4 selects the default of 6 sixths; bit 8 clears extraHeight.
        int resolvedSixths = (defaultsMask & 4) != 0 ? 6 : sixths;
        // Example: defaultsMask 12 sets both bits, giving sixths 6 whatever was passed and
        // extraHeight false. defaultsMask 0 keeps the passed sixths and gives extraHeight true.
        boolean extra = (defaultsMask & 8) == 0;
        this.kind = kind;
        this.portrait = portrait;
        this.sixths = resolvedSixths;
        this.extraHeight = extra;
    }

    @Override
    public int hashCode() {
        // Feeds the same four fields that equals compares, in the same order, so slots that
        // compare equal produce the same hash.
        int hashCode = this.kind.hashCode();
        int hashCode2 = LogFormat.hashWith(hashCode * 31, 31, this.portrait);
        int withSixths = LogFormat.mixInt(this.sixths, hashCode2, 31);
        return Boolean.hashCode(this.extraHeight) + withSixths;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Slot)) {
            return false;
        }
        Slot slot = (Slot) obj;
        if (this.kind != slot.kind) {
            return false;
        }
        if (this.portrait != slot.portrait) {
            return false;
        }
        if (this.sixths != slot.sixths) {
            return false;
        }
        return this.extraHeight == slot.extraHeight;
    }

    @Override
    public String toString() {
        return "Slot(kind=" + this.kind + ", portrait=" + this.portrait + ", sixths=" + this.sixths + ", extraHeight=" + this.extraHeight + ")";
    }
}
