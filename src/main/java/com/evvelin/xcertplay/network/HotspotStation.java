/*
 * Describes one station associated with the hotspot: its MAC, its connected time, whether it is
 * authorized and a source string. connectedSeconds and authorized are boxed, so in equals and
 * hashCode null stays distinct from every number and from true and false.
 */
package com.evvelin.xcertplay.network;

import unnamed.ContentEquality;

public final class HotspotStation {
    public final String mac;
    public final Long connectedSeconds;
    public final Boolean authorized;
    public final String source;

    public HotspotStation(String mac, Long connectedSeconds, Boolean authorized, String source) {
        // mac is the only field checked for null at construction; getClass() throws
        // NullPointerException when it is missing.
        mac.getClass();
        this.mac = mac;
        this.connectedSeconds = connectedSeconds;
        this.authorized = authorized;
        this.source = source;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HotspotStation)) {
            return false;
        }
        HotspotStation other = (HotspotStation) obj;
        if (!ContentEquality.areEqual(this.mac, other.mac)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.connectedSeconds, other.connectedSeconds)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.authorized, other.authorized)) {
            return false;
        }
        if (!ContentEquality.areEqual(this.source, other.source)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // source is dereferenced without a null check, so hashCode needs it non-null;
        // connectedSeconds and authorized hash as 0 when null.
        int result = this.mac.hashCode();
        return (31 * ((31 * ((31 * result) + (this.connectedSeconds == null ? 0 : this.connectedSeconds.hashCode()))) + (this.authorized != null ? this.authorized.hashCode() : 0))) + this.source.hashCode();
    }

    public String toString() {
        return "HotspotStation(mac=" + this.mac + ", connectedSeconds=" + this.connectedSeconds + ", authorized=" + this.authorized + ", source=" + this.source + ")";
    }
}
