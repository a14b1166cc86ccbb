/*
 * Value object for a joined network's ssid, bssid and hotspot text, with null-tolerant equality
 * and hashing across all three fields.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class JoinedNetwork {
    public final String ssid;
    public final String bssid;
    public final String hotspot;

    public JoinedNetwork(String ssid, String bssid, String hotspot) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.hotspot = hotspot;
    }

    public final String toString() {
        return LogFormat.finish(LogFormat.startBuilder("Joined(ssid=", this.ssid, ", bssid=", this.bssid, ", hotspot="), this.hotspot, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JoinedNetwork)) {
            return false;
        }
        JoinedNetwork joinedNetwork = (JoinedNetwork) obj;
        // ContentEquality.areEqual is used for each field because any of them may be null, as
        // hashCode also allows.
        return ContentEquality.areEqual(this.ssid, joinedNetwork.ssid) && ContentEquality.areEqual(this.bssid, joinedNetwork.bssid) && ContentEquality.areEqual(this.hotspot, joinedNetwork.hotspot);
    }

    public final int hashCode() {
        String str = this.ssid;
        // Standard multiplier-31 combination in which a null field adds 0; e.g. three null fields
        // give a hash of 0.
        int i = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.bssid;
        int m = (i + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.hotspot;
        return m + (str3 != null ? str3.hashCode() : 0);
    }
}
