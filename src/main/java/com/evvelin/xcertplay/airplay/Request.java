package com.evvelin.xcertplay.airplay;

import java.util.Map;

/** One RTSP or HTTP request; header names are lowercased. */
public final class Request {
    public final String method;
    public final String path;
    public final String protocol;
    public final Map headers;
    public final byte[] body;

    public Request(String method, String path, String protocol, Map headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.protocol = protocol;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + protocol + " (" + body.length + " bytes)";
    }
}
