package com.evvelin.xcertplay;

/** The iPhone's answer to a URL it was asked to load: HTTP status, body and redirect target. */
public final class UrlResponse {
    public final Integer status;
    public final byte[] body;
    public final String location;

    public UrlResponse(Integer status, byte[] body, String location) {
        this.status = status;
        this.body = body;
        this.location = location;
    }
}
