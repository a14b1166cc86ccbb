/*
 * A callback that fills a BodyBuilder group from the shared identification config. Kind 0 writes
 * fields 0 to 2 with the external accessory protocol, kind 1 writes the USB host transport fields,
 * and any other kind writes the name and flag fields. Iap2IdentificationBuilder creates kinds 0, 1
 * and 2 for groups 10, 16 and 22 and hands them to putGroup.
 */
package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.iap2.body.BodyBuilder;

import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.c53;

// Writes one of the identification groups; kind selects which one.
public final class IapBodyConfigurator implements UnaryFunction {
    public final int kind;
    public final Iap2IdentificationConfig config;
    public IapBodyConfigurator(Iap2IdentificationConfig config, int kind) {
        this.kind = kind;
        this.config = config;
    }
    @Override
    public Object invoke(Object input) {
        BodyBuilder it = (BodyBuilder) input;
        // Every branch returns this same object once its fields are written.
        Unit result = c53.a;
        Iap2IdentificationConfig config = this.config;
        switch (this.kind) {
            case 0:
                {
                    it.putUInt8(0, 1);
                    it.putString(1, config.externalAccessoryProtocol);
                    it.putUInt8(2, 0);
                    return result;
                }
            case 1:
                {
                    it.putUInt16(0, 0);
                    it.putString(1, "USBHostTransport");
                    it.putFlag(2);
                    it.putUInt8(3, 3);
                    it.putFlag(4);
                    // Field 5 is written only when usbHost is set, and field 6 only when a theme
                    // asset identifier is present, so either may be absent from the group.
                    if (config.usbHost) {
                        it.putFlag(5);
                    }
                    String asset = config.themeAssetIdentifier;
                    if (asset != null) {
                        it.putString(6, asset);
                    }
                    return result;
                }
            // Kind 2, like any value other than 0 and 1, writes fields 0, 1, 17 and 18, and field
            // 20 only when vehicle speed is enabled.
            default:
                {
                    it.putUInt16(0, 0);
                    it.putString(1, config.name);
                    it.putFlag(17);
                    it.putFlag(18);
                    if (config.vehicleSpeedEnabled) {
                        it.putFlag(20);
                    }
                    return result;
                }
        }
    }
}
