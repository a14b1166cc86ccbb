/*
 * An immutable pairing of an interface name with its list of addresses, with value equality, a
 * hash over both fields and a readable toString. Both fields must be non-null, because equals and
 * hashCode call methods on them directly.
 */
package com.evvelin.xcertplay.backup;

import java.util.ArrayList;

public final class NetInterface {
    public final ArrayList addresses;
    public final String name;

    public NetInterface(String name, ArrayList addresses) {
        this.name = name;
        this.addresses = addresses;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetInterface)) {
            return false;
        }
        NetInterface netInterface = (NetInterface) other;
        return this.name.equals(netInterface.name) && this.addresses.equals(netInterface.addresses);
    }

    @Override
    public final int hashCode() {
        return this.addresses.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Interface(name=" + this.name + ", addresses=" + this.addresses + ")";
    }
}
