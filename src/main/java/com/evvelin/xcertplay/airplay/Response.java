package com.evvelin.xcertplay.airplay;

import java.util.Map;

/** A response; a null protocol echoes the request's and a null status means 200. */
public final class Response {
    public final String protocol;
    public final Integer status;
    public final Map headers;
    public final byte[] body;

    public Response(String protocol, Integer status, Map headers, byte[] body) {
        this.protocol = protocol;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    /** Without a protocol of its own; the mask is the defaults bit set of the callers and leaves it null. */
    public Response(Integer status, Map headers, byte[] body, int mask) {
        this(null, status, headers, body);
    }
}
