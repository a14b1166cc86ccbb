/*
 * Bundles the nine values given to the constructor into one object. Each field is public and
 * final, set once and read directly by whoever holds the attachment. equals, hashCode and toString
 * walk the fields in declaration order. Two attachments built from equal values compare equal and
 * hash alike, except that pairings and media must be the very same objects.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.airplay.AirPlayMedia;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.airplay.UniqueId;
import com.evvelin.xcertplay.mfi.MfiAccessory;

import java.net.InetAddress;
import java.util.List;

import unnamed.ContentEquality;
import unnamed.MultiStateHolder;

// Everything one AirPlay attachment needs: address, config, identity, pairings,
// the optional MFi accessory, the listener, the media and the extra addresses.
public final class AirPlayAttachment {
    public final InetAddress address;
    public final AirPlayConfig config;
    public final AirPlayIdentity identity;
    public final MultiStateHolder pairings;
    public final MfiAccessory mfi;
    public final SessionListener listener;
    public final AirPlayMedia media;
    public final List additionalAddresses;
    public final UniqueId listenerIdentity;

    public AirPlayAttachment(InetAddress address, AirPlayConfig config, AirPlayIdentity identity, MultiStateHolder pairings, MfiAccessory mfi, SessionListener listener, AirPlayMedia media, List additionalAddresses, UniqueId listenerIdentity) {
        // Calling getClass() on identity, listener and additionalAddresses throws
        // NullPointerException when one of them is null, so these three are checked at
        // construction; the other six are stored without a check.
        identity.getClass();
        listener.getClass();
        additionalAddresses.getClass();
        this.address = address;
        this.config = config;
        this.identity = identity;
        this.pairings = pairings;
        this.mfi = mfi;
        this.listener = listener;
        this.media = media;
        this.additionalAddresses = additionalAddresses;
        this.listenerIdentity = listenerIdentity;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AirPlayAttachment) {
                AirPlayAttachment other = (AirPlayAttachment) obj;
                // pairings and media are compared with ==, so two attachments holding equal but
                // distinct pairings or media objects are not equal; the other fields go through
                // equals or ContentEquality.areEqual.
                if (this.address.equals(other.address) && this.config.equals(other.config) && ContentEquality.areEqual(this.identity, other.identity) && this.pairings == other.pairings && ContentEquality.areEqual(this.mfi, other.mfi) && ContentEquality.areEqual(this.listener, other.listener) && this.media == other.media && ContentEquality.areEqual(this.additionalAddresses, other.additionalAddresses) && ContentEquality.areEqual(this.listenerIdentity, other.listenerIdentity)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // hashCode dereferences address, config, identity, pairings, listener, media and
        // additionalAddresses, so all of these must be non-null to hash; only mfi and
        // listenerIdentity may be null, and each then adds 0.
        int result = this.address.hashCode();
        return (31 * ((31 * ((31 * ((31 * ((31 * ((31 * ((31 * ((31 * result) + this.config.hashCode())) + this.identity.hashCode())) + this.pairings.hashCode())) + (this.mfi == null ? 0 : this.mfi.hashCode()))) + this.listener.hashCode())) + this.media.hashCode())) + this.additionalAddresses.hashCode())) + (this.listenerIdentity != null ? this.listenerIdentity.hashCode() : 0);
    }

    public String toString() {
        return "AirPlayAttachment(address=" + this.address + ", config=" + this.config + ", identity=" + this.identity + ", pairings=" + this.pairings + ", mfi=" + this.mfi + ", listener=" + this.listener + ", media=" + this.media + ", additionalAddresses=" + this.additionalAddresses + ", listenerIdentity=" + this.listenerIdentity + ")";
    }
}
