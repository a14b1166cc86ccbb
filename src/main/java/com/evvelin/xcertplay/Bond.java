/*
 * Holds an address with an optional name and major class as a value type, so equality and hashing
 * cover all three fields.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Bond {
    public final String address;
    public final String name;
    public final Integer majorClass;

    public Bond(String address, String name, Integer majorClass) {
        this.address = address;
        this.name = name;
        this.majorClass = majorClass;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Bond)) {
            return false;
        }
        Bond bond = (Bond) other;
        // address is dereferenced directly, so it must not be null; name and majorClass may be
        // null and are compared through a null-tolerant check.
        return this.address.equals(bond.address)
                && ContentEquality.areEqual(this.name, bond.name)
                && ContentEquality.areEqual(this.majorClass, bond.majorClass);
    }

    @Override
    public final String toString() {
        return LogFormat.startBuilder("Bond(address=", this.address, ", name=", this.name, ", majorClass=").append(this.majorClass).append(")").toString();
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal bonds hash alike; a null name or class adds 0,
        // so with both null the result is address.hashCode() * 961.
        int result = this.address.hashCode() * 31;
        String str = this.name;
        int result2 = (result + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.majorClass;
        return result2 + (num != null ? num.hashCode() : 0);
    }
}
