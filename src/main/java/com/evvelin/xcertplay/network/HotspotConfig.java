package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.orchestration.HotspotBand;
import com.evvelin.xcertplay.orchestration.SecurityMode;

/** The car hotspot configuration to write: name, password, security and band. */
public final class HotspotConfig {
    public final String ssid;
    public final String password;
    public final SecurityMode security;
    public final HotspotBand band;

    public HotspotConfig(String ssid, String password, SecurityMode security, HotspotBand band) {
        this.ssid = ssid;
        this.password = password;
        this.security = security;
        this.band = band;
    }

    @Override
    public String toString() {
        // The password is left out of logs.
        return "HotspotConfig(ssid=" + ssid + ", security=" + security + ", band=" + band + ")";
    }
}
