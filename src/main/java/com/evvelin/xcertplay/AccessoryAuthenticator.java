package com.evvelin.xcertplay;

import com.evvelin.xcertplay.mfi.MfiAccessory;

/**
 * Answers the iPhone's iAP2 authentication for the wireless link with the accessory's MFi
 * coprocessor: its certificate and its signature over the iPhone's challenge.
 */
public final class AccessoryAuthenticator {
    public final MfiAccessory accessory;

    public AccessoryAuthenticator(MfiAccessory accessory) {
        this.accessory = accessory;
    }
}
