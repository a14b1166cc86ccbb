package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

/** Third-row window and tailgate-glass openings in percent (IBUS2 0x369), with three status flags. */
public final class ThirdRowReadings extends SettingChange {
    public final Double left;
    public final Double right;
    public final Double tailgate;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;

    public ThirdRowReadings(Double left, Double right, Double tailgate, boolean flagA, boolean flagB, boolean flagC) {
        this.left = left;
        this.right = right;
        this.tailgate = tailgate;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ThirdRowReadings)) {
            return false;
        }
        ThirdRowReadings other = (ThirdRowReadings) obj;
        return ContentEquality.areEqual(left, other.left) && ContentEquality.areEqual(right, other.right)
                && ContentEquality.areEqual(tailgate, other.tailgate) && flagA == other.flagA && flagB == other.flagB
                && flagC == other.flagC;
    }

    @Override
    public int hashCode() {
        int h = ((left == null ? 0 : left.hashCode()) * 31 + (right == null ? 0 : right.hashCode())) * 31;
        h = (h + (tailgate == null ? 0 : tailgate.hashCode())) * 31;
        return ((h + Boolean.hashCode(flagA)) * 31 + Boolean.hashCode(flagB)) * 31 + Boolean.hashCode(flagC);
    }

    @Override
    public String toString() {
        return "ThirdRow(left=" + left + ", right=" + right + ", tailgate=" + tailgate + ", flags=" + flagA + "," + flagB + "," + flagC + ")";
    }
}
