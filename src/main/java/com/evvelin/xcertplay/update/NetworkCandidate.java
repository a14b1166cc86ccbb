/*
 * Describes one network as an immutable value: id, transport type, flags for internet, validated,
 * captive and default, an IPv4 subnet, an iPhone-hotspot flag, an interface name and a foreign-VPN
 * flag. describe() builds a one-line human-readable log string with yes/no flags. toString, equals
 * and hashCode cover all ten fields.
 */
package com.evvelin.xcertplay.update;

import java.util.Locale;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class NetworkCandidate {
    public final String networkId;
    public final NetworkType transport;
    public final boolean internet;
    public final boolean validated;
    public final boolean captive;
    public final boolean isDefault;
    public final String subnet;
    public final boolean iphoneHotspot;
    public final String interfaceName;
    public final boolean foreignVpn;
    /**
     * networkId and transport are dereferenced without checks in describe, equals and hashCode, so
     * they must be non-null; subnet and interfaceName may be null.
     */
    public NetworkCandidate(String networkId, NetworkType transport, boolean internet, boolean validated, boolean captive, boolean isDefault, String subnet, boolean iphoneHotspot, String interfaceName, boolean foreignVpn) {
        this.networkId = networkId;
        this.transport = transport;
        this.internet = internet;
        this.validated = validated;
        this.captive = captive;
        this.isDefault = isDefault;
        this.subnet = subnet;
        this.iphoneHotspot = iphoneHotspot;
        this.interfaceName = interfaceName;
        this.foreignVpn = foreignVpn;
    }

    /** Строка для лога с описанием сети. */
    public final String describe() {
        StringBuilder builder = new StringBuilder("net ");
        builder.append(this.networkId);
        builder.append(' ');
        // Lowercases with Locale.ROOT so the log text does not depend on the device language; a
        // VPN transport prints as "vpn".
        String transportName = this.transport.name();
        Locale locale = Locale.ROOT;
        String name = transportName.toLowerCase(locale);
        builder.append(name);
        String iface = this.interfaceName;
        // The interface name is added in parentheses only when present, giving for example "net
        // 100 wifi(wlan0)"; without one it is just "net 100 wifi".
        if (iface != null) {
            builder.append('(');
            builder.append(iface);
            builder.append(')');
        }
        StringBuilder rasolt = builder.append(" internet=");
        NetworkSelector NETWORK_SELECTOR = NetworkSelector.INSTANCE;
        rasolt.append(this.internet ? "yes" : "no").append(" validated=")
                .append(this.validated ? "yes" : "no")
                .append(" captive=").append(this.captive ? "yes" : "no")
                .append(" default=").append(this.isDefault ? "yes" : "no")
                .append(" ipv4=");
        // A null subnet prints as "none". The line ends with the hotspot flag, and foreignVpn
        // appears only in toString.
        String subnet = this.subnet;
        builder.append(subnet != null ? subnet : "none").append(" iPhoneHotspot=") .append(this.iphoneHotspot ? "yes" : "no");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NetworkCandidate) {
                NetworkCandidate candidate = (NetworkCandidate) other;
                // Compares every field. The two nullable strings go through ContentEquality.same,
                // and the rest use equals or ==, because networkId is non-null and transport is an
                // enum.
                if (networkId.equals(candidate.networkId) && transport == candidate.transport
                        && internet == candidate.internet && validated == candidate.validated
                        && captive == candidate.captive && isDefault == candidate.isDefault
                        && ContentEquality.same(subnet, candidate.subnet) && iphoneHotspot == candidate.iphoneHotspot
                        && ContentEquality.same(interfaceName, candidate.interfaceName)
                        && foreignVpn == candidate.foreignVpn) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same ten fields that equals compares, so equal candidates hash equally; a null
        // subnet or interfaceName contributes 0.
        int result = networkId.hashCode() * 31;
        int mixed = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(
                (transport.hashCode() + result) * 31, 31, internet), 31, validated), 31, captive), 31, isDefault);
        String subnet = this.subnet;
        int withSubnet = LogFormat.hashWith((mixed + (subnet == null ? 0 : subnet.hashCode())) * 31, 31, iphoneHotspot);
        String iface = this.interfaceName;
        int withIface = (withSubnet + (iface != null ? iface.hashCode() : 0)) * 31;
        return Boolean.hashCode(foreignVpn) + withIface;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Candidate(id=");
        builder.append(networkId);
        builder.append(", transport=");
        builder.append(transport);
        builder.append(", internet=");
        LogFormat.appendFields(builder, internet, ", validated=", validated, ", captive=");
        LogFormat.appendFields(builder, captive, ", isDefault=", isDefault, ", subnet=");
        return builder.append(subnet).append(", iphoneHotspot=").append(iphoneHotspot).append(", interfaceName=")
                .append(interfaceName).append(", foreignVpn=").append(foreignVpn).append(")").toString();
    }

}
