package com.evvelin.xcertplay.network;

/** The hidden Wi-Fi service as reached from the shell, with the framework fingerprint it was checked against. */
public final class WifiServiceHandle {
    public final int sdk;
    public final Object service;
    public final String fingerprint;

    public WifiServiceHandle(int sdk, Object service, String fingerprint) {
        this.sdk = sdk;
        this.service = service;
        this.fingerprint = fingerprint;
    }
}
