package com.evvelin.xcertplay.airplay;

import java.net.InetAddress;
import java.util.List;

/**
 * The Wi-Fi network a wireless session runs on, as the hotspot or Wi-Fi Direct side reports it:
 * its SSID, network interface, transport, channel and frequency, who set it up, the car's address
 * on it, the hotspot details, the addresses seen and the raw record.
 */
public final class AirPlayEvent {
    /** The network's SSID. */
    public final String id;
    /** The network interface it is up on. */
    public final String deviceName;
    public final Object transport;
    public final Integer channel;
    public final Integer frequencyMHz;
    public final String sourceName;
    public final String sourceVersion;
    public final InetAddress address;
    public final String tag;
    public final Object hotspot;
    public final List addresses;
    public final byte[] payload;

    public AirPlayEvent(String id, String deviceName, Object transport, Integer channel, Integer frequencyMHz, String sourceName,
                        String sourceVersion, InetAddress address, String tag, Object hotspot, List addresses, byte[] payload) {
        this.id = id;
        this.deviceName = deviceName;
        this.transport = transport;
        this.channel = channel;
        this.frequencyMHz = frequencyMHz;
        this.sourceName = sourceName;
        this.sourceVersion = sourceVersion;
        this.address = address;
        this.tag = tag;
        this.hotspot = hotspot;
        this.addresses = addresses;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "AirPlayEvent(id=" + id + ", interface=" + deviceName + ", channel=" + channel + ", frequencyMHz=" + frequencyMHz
                + ", source=" + sourceName + " " + sourceVersion + ", address=" + address + ", addresses=" + addresses + ")";
    }
}
