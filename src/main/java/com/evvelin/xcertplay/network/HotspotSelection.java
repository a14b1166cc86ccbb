/*
 * Identifies a network interface by name and index together with one of its addresses. equals
 * compares the address with InetAddress.equals. matches compares the raw address bytes and then
 * also the IPv6 scope ids.
 */
package com.evvelin.xcertplay.network;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Arrays;

import unnamed.ContentEquality;
import unnamed.LogFormat;

// A hotspot interface chosen by name and index, with its address.
public final class HotspotSelection {
    public final String name;
    public final int index;
    public final InetAddress address;

    public HotspotSelection(String name, int index, InetAddress address) {
        this.name = name;
        this.index = index;
        this.address = address;
    }

    // Same name, index and address bytes, and the same IPv6 scope id if any.
    public final boolean matches(HotspotSelection candidate) {
        InetAddress otherAddress = candidate.address;
        // A differing name, index or address byte array ends the check at once; an IPv4 and an
        // IPv6 address never pass here because their byte arrays differ in length.
        if (!this.name.equals(candidate.name) || this.index != candidate.index || !Arrays.equals(this.address.getAddress(), otherAddress.getAddress())) {
            return false;
        }
        // A non-IPv6 side yields a null scope, so two equal IPv4 addresses pass with null against
        // null. Example: fe80::1 with scope 3 against fe80::1 with scope 5 has equal bytes but
        // scopes 3 and 5, so matches returns false.
        Integer otherScope = null;
        Inet6Address ownInet6 = this.address instanceof Inet6Address ? (Inet6Address) this.address : null;
        Integer ownScope = ownInet6 != null ? Integer.valueOf(ownInet6.getScopeId()) : null;
        Inet6Address otherInet6 = otherAddress instanceof Inet6Address ? (Inet6Address) otherAddress : null;
        if (otherInet6 != null) {
            otherScope = Integer.valueOf(otherInet6.getScopeId());
        }
        return ContentEquality.areEqual(ownScope, otherScope);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HotspotSelection) {
                HotspotSelection other = (HotspotSelection) obj;
                if (this.name.equals(other.name) && this.index == other.index && this.address.equals(other.address)) {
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
        return this.address.hashCode() + (((31 * result) + this.index) * 31);
    }

    public String toString() {
        return LogFormat.describeFields(this.index, "HotspotSelection(name=", this.name, ", index=", ", address=").append(this.address).append(")").toString();
    }
}
