/*
 * Holds a nullable boxed status code, a byte payload and a message, each fixed at construction.
 */
package com.evvelin.xcertplay;

public final class ResultBundle {
    public final Integer statusCode;
    public final byte[] payload;
    public final String message;

    public ResultBundle(Integer statusCode, byte[] payload, String message) {
        this.statusCode = statusCode;
        this.payload = payload;
        this.message = message;
    }
}
