package com.evvelin.xcertplay.transport;

import java.util.Arrays;

/**
 * A lockdown pair record for one iPhone: the host and system ids, the Wi-Fi MAC, and the PEM
 * certificates and keys of the pairing (host, root and device).
 */
public final class LockdownRecord {
    public final String hostId;
    public final String systemBuid;
    public final String wifiMac;
    public final byte[] hostCert;
    public final byte[] hostPrivate;
    public final byte[] deviceCert;
    public final byte[] rootCert;
    public final byte[] rootPrivate;
    private final byte[] devicePublic;

    public LockdownRecord(String hostId, String systemBuid, String wifiMac, byte[] hostCert, byte[] hostPrivate, byte[] deviceCert,
            byte[] rootCert, byte[] rootPrivate, byte[] devicePublic) {
        this.hostId = hostId;
        this.systemBuid = systemBuid;
        this.wifiMac = wifiMac;
        this.hostCert = hostCert;
        this.hostPrivate = hostPrivate;
        this.deviceCert = deviceCert;
        this.rootCert = rootCert;
        this.rootPrivate = rootPrivate;
        this.devicePublic = devicePublic;
    }

    /** A copy of the iPhone's public key, whose hash names the record. */
    public byte[] devicePublicKey() {
        return Arrays.copyOf(devicePublic, devicePublic.length);
    }

    public byte[] deviceKey() {
        return devicePublicKey();
    }
}
