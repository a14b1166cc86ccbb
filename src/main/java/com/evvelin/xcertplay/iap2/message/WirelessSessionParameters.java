/*
 * Validated value object for a wireless session: network name, passphrase, channel, IP address
 * list and security type. The constructor stores the fields and then checks them in a fixed order.
 * It logs and throws on the first failure, so the reported error is the earliest check that
 * applies. Equality and hashing cover all five fields.
 */
package com.evvelin.xcertplay.iap2.message;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.Logger;
import unnamed.StringsKt;

public final class WirelessSessionParameters {
    public final String ssid;
    public final String passphrase;
    public final int channel;
    public final List ipAddresses;
    public final int securityType;

    public WirelessSessionParameters(String ssid, String passphrase, int channel, List ipAddresses,
                                     int securityType) {
        this.ssid = ssid;
        this.passphrase = passphrase;
        this.channel = channel;
        this.ipAddresses = ipAddresses;
        this.securityType = securityType;
        if (StringsKt.isBlank(ssid)) {
            Logger.error("wireless SSID must not be blank");
            throw null;
        }
        // Any nonzero securityType needs a non-empty passphrase, and with 0 the passphrase is not
        // examined. This runs before the range check below, so securityType 300 with an empty
        // passphrase is reported as missing a passphrase, not as out of range.
        if (securityType != 0 && !(passphrase.length() > 0)) {
            Logger.error("secured wireless network requires a passphrase");
            throw null;
        }
        // The channel must fit one unsigned byte: 0 and 255 pass, while 256 and -1 fail.
        if (!(0 <= channel && channel < 256)) {
            Logger.error("wireless channel must be in 0..255");
            throw null;
        }
        // At least one address is required; the address values themselves are not inspected.
        if (ipAddresses.isEmpty()) {
            Logger.error("wireless IP address list must not be empty");
            throw null;
        }
        // Same 0..255 range as the channel.
        if (!(0 <= securityType && securityType < 256)) {
            Logger.error("wireless security type must be in 0..255");
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WirelessSessionParameters)) return false;
        WirelessSessionParameters that = (WirelessSessionParameters) other;
        if (!ContentEquality.areEqual(ssid, that.ssid)) return false;
        if (!ContentEquality.areEqual(passphrase, that.passphrase)) return false;
        if (channel != that.channel) return false;
        if (!ipAddresses.equals(that.ipAddresses)) return false;
        if (securityType != that.securityType) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = 31 * h + ssid.hashCode();
        h = 31 * h + passphrase.hashCode();
        // channel and securityType are added as raw ints, which equals Integer.hashCode for those
        // values.
        h = 31 * h + channel;
        h = 31 * h + ipAddresses.hashCode();
        h = 31 * h + securityType;
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Iap2WirelessSessionParameters(ssid=");
        sb.append(ssid);
        sb.append(", passphrase=");
        sb.append(passphrase);
        sb.append(", channel=");
        sb.append(channel);
        sb.append(", ipAddresses=");
        sb.append(ipAddresses);
        sb.append(", securityType=");
        sb.append(securityType);
        sb.append(")");
        return sb.toString();
    }
}
