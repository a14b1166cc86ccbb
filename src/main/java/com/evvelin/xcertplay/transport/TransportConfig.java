package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;

import java.util.List;

/**
 * What CarPlay StartSession tells the iPhone about the accessory's AirPlay receiver (as
 * Iap2Messages.buildMessage writes it: protocolVersion is the AirPlay port, modelIdentifier the
 * public key, manufacturer the source version, serialNumber the device name, messages the
 * supported start methods), and which network interfaces carry the wired session.
 */
public final class TransportConfig {
    public final int protocolVersion;
    public final String modelIdentifier;
    public final String manufacturer;
    public final String serialNumber;
    public final List messages;
    public final boolean wirelessEnabled;
    public final ThemeAsset themeAsset;
    /** The interface the AirPlay receiver listens on. */
    public final String interfaceName;
    /** The network interface name given to the USB NCM link. */
    public final String ncmInterface;

    public TransportConfig(int protocolVersion, String modelIdentifier, String manufacturer, String serialNumber, List messages,
            boolean wirelessEnabled, ThemeAsset themeAsset, String interfaceName, String ncmInterface) {
        this.protocolVersion = protocolVersion;
        this.modelIdentifier = modelIdentifier;
        this.manufacturer = manufacturer;
        this.serialNumber = serialNumber;
        this.messages = messages;
        this.wirelessEnabled = wirelessEnabled;
        this.themeAsset = themeAsset;
        this.interfaceName = interfaceName;
        this.ncmInterface = ncmInterface;
    }
}
