package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.iap2.wire.Iap2ProtocolException;

/** The iPhone's iAP2 authentication of the accessory failed or timed out. */
public final class Iap2MfiAuthenticationException extends Iap2ProtocolException {
    public Iap2MfiAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
