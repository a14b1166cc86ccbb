/*
 * A predicate over interface names, returned as Boolean, whose test is chosen by mode and checked
 * against one Facts snapshot. A name matching an ignored prefix from InterfaceUtils is rejected in
 * every mode.
 */
package com.evvelin.xcertplay.backup;

import unnamed.StringsKt;
import unnamed.UnaryFunction;

public final class ChoiceFilter implements UnaryFunction {
    public final Facts facts;
    // selects which interface test invoke applies
    public final int mode;

    public ChoiceFilter(Facts facts, int mode) {
        this.mode = mode;
        this.facts = facts;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        switch (this.mode) {
            // Mode 0 accepts a name that Facts lists among hotspot interfaces.
            case 0:
                str.getClass();
                return Boolean.valueOf(this.facts.hotspotInterfaces.contains(str) && !InterfaceUtils.matchesIgnoredPrefix(str));
            // Mode 1 accepts a name starting with "wlan" or "wifi" that is not a known Wi-Fi
            // client interface.
            case 1:
                str.getClass();
                return Boolean.valueOf((InterfaceUtils.matchesIgnoredPrefix(str) || !(StringsKt.startsWith(str, "wlan", false) || StringsKt.startsWith(str, "wifi", false)) || this.facts.wifiClientInterfaces.contains(str)) ? false : true);
            // Mode 2 accepts a known Wi-Fi client interface, unless it is the device's own hotspot
            // interface.
            case 2:
                str.getClass();
                return Boolean.valueOf(this.facts.wifiClientInterfaces.contains(str) && !InterfaceUtils.matchesIgnoredPrefix(str) && !str.equals(this.facts.ownHotspotInterface));
            // Any other mode accepts a wlan/wifi name that is not the own, a listed or the
            // configured hotspot interface, and it rejects every name while the hotspot is on and
            // a Wi-Fi client interface exists. For example, "wlan1" is rejected when hotspotOn is
            // true and wifiClientInterfaces is {"wlan0"}.
            default:
                str.getClass();
                return Boolean.valueOf((InterfaceUtils.matchesIgnoredPrefix(str) || !(StringsKt.startsWith(str, "wlan", false) || StringsKt.startsWith(str, "wifi", false)) || str.equals(this.facts.ownHotspotInterface) || this.facts.hotspotInterfaces.contains(str) || str.equals(this.facts.configuredHotspotInterface) || (!this.facts.wifiClientInterfaces.isEmpty() && this.facts.hotspotOn)) ? false : true);
        }
    }
}
