/*
 * Captures one reading of network state: the interface list, the access-point and Wi-Fi upstream
 * interface sets, the default interface, a consistency flag and whether the access point is
 * enabled. The six fields are set once by the constructor and are compared and hashed together, so
 * two snapshots with the same readings are equal.
 */
package com.evvelin.xcertplay.network;

import java.util.List;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class HotspotNetworkSnapshot {
    public final List interfaces;
    public final Set apInterfaces;
    public final Set wifiUpstreams;
    public final String defaultInterface;
    public final boolean consistent;
    /**
     * apEnabled is a Boolean rather than a boolean, so null is a third value; it hashes as 0 and
     * is compared with ContentEquality.areEqual.
     */
    public final Boolean apEnabled;

    public HotspotNetworkSnapshot(List interfaces, Set apInterfaces, Set wifiUpstreams, String defaultInterface, boolean consistent, Boolean apEnabled) {
        this.interfaces = interfaces;
        this.apInterfaces = apInterfaces;
        this.wifiUpstreams = wifiUpstreams;
        this.defaultInterface = defaultInterface;
        this.consistent = consistent;
        this.apEnabled = apEnabled;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HotspotNetworkSnapshot) {
                HotspotNetworkSnapshot other = (HotspotNetworkSnapshot) obj;
                // interfaces is the only field dereferenced directly, here and in hashCode, so it
                // must not be null; apInterfaces, wifiUpstreams, defaultInterface and apEnabled go
                // through ContentEquality.areEqual and hash as 0 when null.
                if (this.interfaces.equals(other.interfaces) && ContentEquality.areEqual(this.apInterfaces, other.apInterfaces) && ContentEquality.areEqual(this.wifiUpstreams, other.wifiUpstreams) && ContentEquality.areEqual(this.defaultInterface, other.defaultInterface) && this.consistent == other.consistent && ContentEquality.areEqual(this.apEnabled, other.apEnabled)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.interfaces.hashCode();
        int partial = (31 * ((31 * ((31 * result) + (this.apInterfaces == null ? 0 : this.apInterfaces.hashCode()))) + (this.wifiUpstreams == null ? 0 : this.wifiUpstreams.hashCode()))) + (this.defaultInterface == null ? 0 : this.defaultInterface.hashCode());
        return LogFormat.hashWith(31 * partial, 31, this.consistent) + (this.apEnabled != null ? this.apEnabled.hashCode() : 0);
    }

    public String toString() {
        return "HotspotNetworkSnapshot(interfaces=" + this.interfaces + ", apInterfaces=" + this.apInterfaces + ", wifiUpstreams=" + this.wifiUpstreams + ", defaultInterface=" + this.defaultInterface + ", consistent=" + this.consistent + ", apEnabled=" + this.apEnabled + ")";
    }
}
