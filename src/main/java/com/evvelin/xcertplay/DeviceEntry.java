/*
 * Immutable value holder for one device entry: address, name, connection kind, model, last-use
 * time, bonded and selected flags, and two identifier lists. The constructor rejects a null kind
 * or null lists. equals, hashCode and toString cover the same nine fields, so a new field has to
 * be added to all three to keep equal entries hashing alike.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class DeviceEntry {
    public final String address;
    public final boolean bonded;
    public final ConnectionMode2 kind;
    public final List lockdownIds;
    public final Long lastUsedMillis;
    public final String model;
    public final String name;
    public final List pairingIds;
    public final boolean selected;

    public DeviceEntry(String address, String name, ConnectionMode2 kind, String model, Long lastUsedMillis, boolean bonded, List pairingIds, List lockdownIds, boolean selected) {
        // getClass throws NullPointerException on null, so these three are required; name is not
        // checked here, yet equals calls name.equals, so a null name fails there.
        kind.getClass();
        pairingIds.getClass();
        lockdownIds.getClass();
        this.address = address;
        this.name = name;
        this.kind = kind;
        this.model = model;
        this.lastUsedMillis = lastUsedMillis;
        this.bonded = bonded;
        this.pairingIds = pairingIds;
        this.lockdownIds = lockdownIds;
        this.selected = selected;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceEntry)) {
            return false;
        }
        DeviceEntry deviceEntry = (DeviceEntry) obj;
        // Address, model, last-use time and both lists are compared through q31.i, name with
        // equals and kind by reference.
        return q31.i(this.address, deviceEntry.address) && this.name.equals(deviceEntry.name) && this.kind == deviceEntry.kind && q31.i(this.model, deviceEntry.model) && q31.i(this.lastUsedMillis, deviceEntry.lastUsedMillis) && this.bonded == deviceEntry.bonded && q31.i(this.pairingIds, deviceEntry.pairingIds) && q31.i(this.lockdownIds, deviceEntry.lockdownIds) && this.selected == deviceEntry.selected;
    }

    public final int hashCode() {
        // Fields are folded in the order address, name, kind, model, lastUsedMillis, bonded,
        // pairingIds, lockdownIds, selected, with a factor of 31 between steps; a null address,
        // model or lastUsedMillis contributes 0.
        int hash = (this.kind.hashCode() + LogFormat.hashWith((this.address == null ? 0 : this.address.hashCode()) * 31, 31, this.name)) * 31;
        String model = this.model;
        int hash2 = (hash + (model == null ? 0 : model.hashCode())) * 31;
        Long lastUsed = this.lastUsedMillis;
        return Boolean.hashCode(this.selected) + LogFormat.hashWith(LogFormat.hashWith(xs1.d((hash2 + (lastUsed != null ? lastUsed.hashCode() : 0)) * 31, 31, this.bonded), 31, this.pairingIds), 31, this.lockdownIds);
    }

    public final String toString() {
        String address = this.address;
        String name = this.name;
        ConnectionMode2 kind = this.kind;
        String model = this.model;
        Long lastUsed = this.lastUsedMillis;
        boolean bonded = this.bonded;
        List pairingIds = this.pairingIds;
        List lockdownIds = this.lockdownIds;
        boolean selected = this.selected;
        // The text starts with "Entry(" rather than the class name and lists every field, for
        // example ending in ", selected=true)".
        StringBuilder sb = xs1.q("Entry(address=", address, ", name=", name, ", kind=");
        sb.append(kind);
        sb.append(", model=");
        sb.append(model);
        sb.append(", lastUsedMillis=");
        sb.append(lastUsed);
        sb.append(", bonded=");
        sb.append(bonded);
        sb.append(", pairingIds=");
        sb.append(pairingIds);
        sb.append(", lockdownIds=");
        sb.append(lockdownIds);
        sb.append(", selected=");
        return xs1.n(sb, selected, ")");
    }
}
