package com.evvelin.xcertplay.mfi;

/** The coprocessor did not produce a signature. */
public final class MfiAuthenticationFailedException extends MfiException {
    public MfiAuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
