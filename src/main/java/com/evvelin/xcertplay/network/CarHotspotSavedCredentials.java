/*
 * Holds a hotspot's SSID, passphrase and security mode as one value; equals and hashCode cover all
 * three, so two records of the same saved network compare equal.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.SecurityMode;

import unnamed.ContentEquality;

// Saved credentials of the car hotspot.
public final class CarHotspotSavedCredentials {
    public final String ssid;
    public final String passphrase;
    public final SecurityMode security;

    public CarHotspotSavedCredentials(String ssid, String passphrase, SecurityMode security) {
        // ssid and security are required. passphrase is not checked here, and equals and hashCode
        // tolerate a null one.
        ssid.getClass();
        security.getClass();
        this.ssid = ssid;
        this.passphrase = passphrase;
        this.security = security;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CarHotspotSavedCredentials) {
                CarHotspotSavedCredentials other = (CarHotspotSavedCredentials) obj;
                // security is compared with ==, so both objects must hold the identical
                // SecurityMode instance, while ssid and passphrase are compared by content.
                if (ContentEquality.areEqual(this.ssid, other.ssid) && ContentEquality.areEqual(this.passphrase, other.passphrase) && this.security == other.security) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: an ssid hash of 1, a null passphrase counted as 0 and a security hash of 2 give
        // 31 * (31 * 1 + 0) + 2 = 963.
        int result = this.ssid.hashCode();
        return (31 * ((31 * result) + (this.passphrase == null ? 0 : this.passphrase.hashCode()))) + this.security.hashCode();
    }

    public String toString() {
        return "CarHotspotSavedCredentials(ssid=" + this.ssid + ", passphrase=" + this.passphrase + ", security=" + this.security + ")";
    }
}
