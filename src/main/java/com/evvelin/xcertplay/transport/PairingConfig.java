package com.evvelin.xcertplay.transport;

import unnamed.fr2;
import unnamed.h72;
import unnamed.qj0;
import unnamed.t53;

public final class PairingConfig {
    public static final h72 macPattern = new h72("^[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}$");
    public final String bluetoothMac;
    public final String wirelessSsid;

    public final byte[] macBytes;

    public PairingConfig(String bluetoothMac, String wirelessSsid) {
        bluetoothMac.getClass();
        wirelessSsid.getClass();
        this.bluetoothMac = bluetoothMac;
        this.wirelessSsid = wirelessSsid;
        if (!macPattern.d(bluetoothMac)) {
            qj0.n("bluetoothMac must be six colon-separated hexadecimal bytes");
            throw null;
        } else if (fr2.v0(wirelessSsid)) {
            qj0.n("Wireless SSID must not be blank");
            throw null;
        } else if (fr2.l0(wirelessSsid, '\u0000')) {
            qj0.n("Wireless SSID must not contain U+0000");
            throw null;
        } else {
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6; i++) {
                int offset = i * 3;
                String substring = this.bluetoothMac.substring(offset, offset + 2);
                t53.l(16);
                bytes[i] = (byte) Integer.parseInt(substring, 16);
            }
            this.macBytes = bytes;
        }
    }
}
