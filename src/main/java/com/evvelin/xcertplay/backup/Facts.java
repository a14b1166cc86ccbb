/*
 * A value snapshot of network state used by ChoiceFilter: the interface list, whether the hotspot
 * is on, the device's own and the configured hotspot interface names, the set of hotspot
 * interfaces, and the set of Wi-Fi client interfaces. Only the two single-name fields may be null;
 * the list and both sets are called directly in equals and hashCode.
 */
package com.evvelin.xcertplay.backup;

import java.util.List;
import java.util.Set;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Facts {
    public final String configuredHotspotInterface;
    public final Set hotspotInterfaces;
    public final boolean hotspotOn;
    public final List interfaces;
    public final String ownHotspotInterface;
    public final Set wifiClientInterfaces;

    public Facts(List interfaces, boolean hotspotOn, String ownHotspotInterface, Set hotspotInterfaces, String configuredHotspotInterface, Set wifiClientInterfaces) {
        this.interfaces = interfaces;
        this.hotspotOn = hotspotOn;
        this.ownHotspotInterface = ownHotspotInterface;
        this.hotspotInterfaces = hotspotInterfaces;
        this.configuredHotspotInterface = configuredHotspotInterface;
        this.wifiClientInterfaces = wifiClientInterfaces;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Facts)) {
            return false;
        }
        Facts facts = (Facts) other;
        // The two nullable names are compared null-tolerantly, while the list and sets use their
        // own equals, so two snapshots with the same contents in different collection instances
        // are equal.
        return this.interfaces.equals(facts.interfaces) && this.hotspotOn == facts.hotspotOn && ContentEquality.areEqual(this.ownHotspotInterface, facts.ownHotspotInterface) && this.hotspotInterfaces.equals(facts.hotspotInterfaces) && ContentEquality.areEqual(this.configuredHotspotInterface, facts.configuredHotspotInterface) && this.wifiClientInterfaces.equals(facts.wifiClientInterfaces);
    }

    @Override
    public final int hashCode() {
        // The hash combines the fields in declaration order with a multiplier of 31, and a null
        // name contributes 0, which keeps it consistent with the null-tolerant equals.
        int base = LogFormat.hashWith(this.interfaces.hashCode() * 31, 31, this.hotspotOn);
        String own = this.ownHotspotInterface;
        int partial = (this.hotspotInterfaces.hashCode() + ((base + (own == null ? 0 : own.hashCode())) * 31)) * 31;
        String configured = this.configuredHotspotInterface;
        return this.wifiClientInterfaces.hashCode() + ((partial + (configured != null ? configured.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "Facts(interfaces=" + this.interfaces + ", hotspotOn=" + this.hotspotOn + ", ownHotspotInterface=" + this.ownHotspotInterface + ", hotspotInterfaces=" + this.hotspotInterfaces + ", configuredHotspotInterface=" + this.configuredHotspotInterface + ", wifiClientInterfaces=" + this.wifiClientInterfaces + ")";
    }
}
