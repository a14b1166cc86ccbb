/*
 * Immutable value holding a hotspot's name, passphrase, security mode and band, with equality and
 * hashing over all four fields.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.HotspotBand;
import com.evvelin.xcertplay.orchestration.SecurityMode;

import unnamed.LogFormat;

/** Wi-Fi name, passphrase, security, and band of a hotspot. */
public final class HotspotCredentials {
    public final String ssid;
    public final String passphrase;
    public final SecurityMode security;
    public final HotspotBand band;

    /**
     * Values are stored as given, without checks; equals needs ssid and passphrase non-null, and
     * hashCode needs all four fields non-null.
     */
    public HotspotCredentials(String str, String str2, SecurityMode securityMode, HotspotBand carBand) {
        this.ssid = str;
        this.passphrase = str2;
        this.security = securityMode;
        this.band = carBand;
    }

    /**
     * ssid and passphrase are compared with equals, while security and band are compared by
     * reference with ==.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HotspotCredentials)) {
            return false;
        }
        HotspotCredentials hotspotInfo = (HotspotCredentials) obj;
        return this.ssid.equals(hotspotInfo.ssid) && this.passphrase.equals(hotspotInfo.passphrase) && this.security == hotspotInfo.security && this.band == hotspotInfo.band;
    }

    public final int hashCode() {
        // Built from the same four fields that equals compares, so equal credentials hash alike.
        return this.band.hashCode() + ((this.security.hashCode() + LogFormat.hashWith(this.ssid.hashCode() * 31, 31, this.passphrase)) * 31);
    }

    public final String toString() {
        StringBuilder q = LogFormat.startBuilder("HotspotCredentials(ssid=", this.ssid, ", passphrase=", this.passphrase, ", security=");
        q.append(this.security);
        q.append(", band=");
        q.append(this.band);
        q.append(")");
        return q.toString();
    }
}
