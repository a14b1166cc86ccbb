package com.evvelin.xcertplay.orchestration;

/** The car hotspot the iPhone is told to join over iAP2. */
public final class HotspotRequest {
    public final String ssid;
    public final String password;
    public final SecurityMode security;
    public final int channel;

    public HotspotRequest(String ssid, String password, SecurityMode security, int channel) {
        this.ssid = ssid;
        this.password = password;
        this.security = security;
        this.channel = channel;
    }
}
