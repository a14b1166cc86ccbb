/*
 * An immutable choice of a network endpoint: an address, the interface it sits on, and whether
 * that interface is a hotspot or a Wi-Fi one. InterfaceUtils.findFirstInterface builds it from an
 * accepted (name, address) pair.
 */
package com.evvelin.xcertplay.backup;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Choice {
    public final String address;
    public final String interfaceName;
    public final InterfaceKind kind;

    /**
     * All three arguments are required; getClass throws NullPointerException for a null one.
     */
    public Choice(String address, String interfaceName, InterfaceKind interfaceKind) {
        address.getClass();
        interfaceName.getClass();
        interfaceKind.getClass();
        this.address = address;
        this.interfaceName = interfaceName;
        this.kind = interfaceKind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Choice)) {
            return false;
        }
        Choice choice = (Choice) other;
        if (!ContentEquality.areEqual(this.address, choice.address)) {
            return false;
        }
        // kind is compared by identity, which is enough for an enum constant.
        return ContentEquality.areEqual(this.interfaceName, choice.interfaceName) && this.kind == choice.kind;
    }

    @Override
    public final int hashCode() {
        return this.kind.hashCode() + LogFormat.hashWith(this.address.hashCode() * 31, 31, this.interfaceName);
    }

    @Override
    public final String toString() {
        return LogFormat.startBuilder("Choice(address=", this.address, ", interfaceName=", this.interfaceName, ", kind=").append(this.kind).append(")").toString();
    }
}
