package com.evvelin.xcertplay.network;

/** One information element of the access point: element id, extension id and payload. */
public final class ApSettings {
    public final int id;
    public final int idExtension;
    public final String payload;

    public ApSettings(int id, int idExtension, String payload) {
        this.id = id;
        this.idExtension = idExtension;
        this.payload = payload;
    }
}
