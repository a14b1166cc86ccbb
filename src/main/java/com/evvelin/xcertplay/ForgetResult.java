/*
 * Immutable record of four results: a pairings count, a lockdown-record count, a bond-removed flag
 * that may be null, and a was-selected flag. Equality, hash and text all cover these four fields.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class ForgetResult {
    public final int pairings;
    public final int lockdownRecords;
    /**
     * May be null; it is the only field compared through ContentEquality.same rather than by
     * direct value comparison.
     */
    public final Boolean bondRemoved;
    public final boolean wasSelected;



    public ForgetResult(int pairings, int lockdownRecords, Boolean bondRemoved,
            boolean wasSelected) {
        this.pairings = pairings;
        this.lockdownRecords = lockdownRecords;
        this.bondRemoved = bondRemoved;
        this.wasSelected = wasSelected;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ForgetResult)) return false;
        ForgetResult that = (ForgetResult) o;
        if (pairings != that.pairings) return false;
        if (lockdownRecords != that.lockdownRecords) return false;
        if (!ContentEquality.same(bondRemoved, that.bondRemoved)) return false;
        if (wasSelected != that.wasSelected) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(pairings) * 31;
        result = LogFormat.mixHash(lockdownRecords, result, 31);
        // A null bondRemoved contributes 0 before the multiply by 31, so an unset flag never
        // throws here.
        result = (result + (bondRemoved == null ? 0 : bondRemoved.hashCode())) * 31;
        return Boolean.hashCode(wasSelected) + result;
    }

    @Override
    public final String toString() {
        // The label reads Forgotten( rather than the class name, and a null bondRemoved is
        // appended as null.
        return LogFormat.labeledPrefix("Forgotten(pairings=",
                        pairings,
                        ", lockdownRecords=",
                        lockdownRecords,
                        ", bondRemoved=").append(bondRemoved)
                .append(", wasSelected=").append(wasSelected)
                .append(")").toString();
    }
}
