/*
 * Immutable pair of an optional frequency in MHz and an optional error message, with field-wise
 * equality, hashing and string form.
 */
package com.evvelin.xcertplay.network;
import unnamed.q31;


public final class Reading {
    public final Integer frequencyMHz;
    public final String error;

    public Reading(Integer num, String str) {
        this.frequencyMHz = num;
        this.error = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reading)) {
            return false;
        }
        Reading reading = (Reading) obj;
        return q31.i(this.frequencyMHz, reading.frequencyMHz) && q31.i(this.error, reading.error);
    }

    @Override
    public int hashCode() {
        Integer num = this.frequencyMHz;
        // The hash is 31 times the frequency hash plus the error hash, with 0 for a null field;
        // for example, two null fields give 0, and frequency 5 with no error gives 155.
        int hashCode = (num == null ? 0 : num.hashCode()) * 31;
        String str = this.error;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Reading(frequencyMHz=" + this.frequencyMHz + ", error=" + this.error + ")";
    }
}
