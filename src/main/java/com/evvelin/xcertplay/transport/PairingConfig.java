package com.evvelin.xcertplay.transport;

import unnamed.RegexPattern;
import unnamed.StringsKt;
import unnamed.Logger;

public final class PairingConfig {
    public static final RegexPattern macPattern = new RegexPattern("^[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}$");
    public final String bluetoothMac;
    public final String wirelessSsid;

    public final byte[] macBytes;

    public PairingConfig(String bluetoothMac, String wirelessSsid) {
        bluetoothMac.getClass();
        wirelessSsid.getClass();
        this.bluetoothMac = bluetoothMac;
        this.wirelessSsid = wirelessSsid;
        if (!macPattern.matches(bluetoothMac)) {
            Logger.fail("bluetoothMac must be six colon-separated hexadecimal bytes");
            throw null;
        } else if (StringsKt.isBlank(wirelessSsid)) {
            Logger.fail("Wireless SSID must not be blank");
            throw null;
        } else if (StringsKt.contains(wirelessSsid, '\u0000')) {
            Logger.fail("Wireless SSID must not contain U+0000");
            throw null;
        } else {
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                int offset = i * 3;
                String substring = this.bluetoothMac.substring(offset, offset + 2);
                StringsKt.checkRadix(16);
                bytes[i] = (byte) Integer.parseInt(substring, 16);
            }
            this.macBytes = bytes;
        }
    }
}
