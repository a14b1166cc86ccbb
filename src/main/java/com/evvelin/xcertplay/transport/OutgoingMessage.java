package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.iap2.message.CarPlayMessages;
import com.evvelin.xcertplay.iap2.message.ClusterAsset;
import com.evvelin.xcertplay.iap2.message.WirelessSessionParameters;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

/** The CarPlay StartSession to send once the iPhone has identified the accessory; wireless adds the car's Wi-Fi. */
public final class OutgoingMessage {
    public final TransportConfig config;
    public final WirelessSessionParameters wireless;

    public OutgoingMessage(TransportConfig config, WirelessSessionParameters wireless) {
        this.config = config;
        this.wireless = wireless;
    }

    public Iap2Frame build() {
        if (wireless == null) {
            return Iap2Messages.buildMessage(config);
        }
        ClusterAsset asset = config.themeAsset != null ? new ClusterAsset(config.themeAsset.version, config.themeAsset.assetId) : null;
        return CarPlayMessages.buildCarPlayInfo(config.protocolVersion, config.modelIdentifier, config.manufacturer, config.messages,
                wireless, config.serialNumber, config.themeAsset != null ? config.themeAsset.projectName : null, asset,
                config.wirelessEnabled ? Boolean.TRUE : null, 16);
    }
}
