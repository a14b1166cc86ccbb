/*
 * A SettingChange holding one nullable Double per window. Equality, hashing and the text form
 * cover all four in declaration order.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

public final class Windows extends SettingChange {
    public final Double frontLeft;
    public final Double frontRight;
    public final Double rearLeft;
    public final Double rearRight;

    public Windows(Double d, Double d2, Double d3, Double d4) {
        this.frontLeft = d;
        this.frontRight = d2;
        this.rearLeft = d3;
        this.rearRight = d4;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Windows)) {
            return false;
        }
        // The windows are compared pairwise and the check stops at the first one that differs.
        Windows windows = (Windows) obj;
        if (!ContentEquality.areEqual(this.frontLeft, windows.frontLeft)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.frontRight, windows.frontRight)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.rearLeft, windows.rearLeft)) {
            return false;
        }
        return ContentEquality.areEqual(this.rearRight, windows.rearRight);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Double d = this.frontLeft;
        // Folds the four hashes with multiplier 31 in declaration order, with null fields counting
        // as 0. Any field added to equals must also be added here.
        int hashCode = (d == null ? 0 : d.hashCode()) * 31;
        Double d2 = this.frontRight;
        int hashCode2 = (hashCode + (d2 == null ? 0 : d2.hashCode())) * 31;
        Double d3 = this.rearLeft;
        int hashCode3 = (hashCode2 + (d3 == null ? 0 : d3.hashCode())) * 31;
        Double d4 = this.rearRight;
        return hashCode3 + (d4 != null ? d4.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Windows(frontLeft=" + this.frontLeft + ", frontRight=" + this.frontRight + ", rearLeft=" + this.rearLeft + ", rearRight=" + this.rearRight + ")";
    }
}
