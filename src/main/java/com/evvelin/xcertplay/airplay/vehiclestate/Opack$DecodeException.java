/*
 * Unchecked IllegalArgumentException subtype that carries only the given message.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public final class Opack$DecodeException extends IllegalArgumentException {

    public Opack$DecodeException(String message) {
        super(message);
    }
}
