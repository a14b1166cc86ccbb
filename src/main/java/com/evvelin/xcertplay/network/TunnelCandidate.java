/*
 * Records an interface by name and index together with its list of addresses, and compares, hashes
 * and prints all three fields.
 */
package com.evvelin.xcertplay.network;

import java.util.ArrayList;

import unnamed.LogFormat;

public final class TunnelCandidate {
    public final String name;
    public final int index;
    public final ArrayList addresses;

    public TunnelCandidate(String name, int index, ArrayList list) {
        this.name = name;
        this.index = index;
        this.addresses = list;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TunnelCandidate) {
                TunnelCandidate other = (TunnelCandidate) obj;
                // name and addresses are dereferenced here and in hashCode, so both must be
                // non-null; the address lists must hold equal elements in the same order.
                if (this.name.equals(other.name) && this.index == other.index && this.addresses.equals(other.addresses)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.name.hashCode();
        // Example: a name hash of 1, index 2 and an address-list hash of 5 give (31 * 1 + 2) * 31
        // + 5 = 1028.
        return this.addresses.hashCode() + (((31 * result) + this.index) * 31);
    }

    public String toString() {
        return LogFormat.describeFields(this.index, "TunnelCandidate(name=", this.name, ", index=", ", addresses=").append(this.addresses).append(")").toString();
    }
}
