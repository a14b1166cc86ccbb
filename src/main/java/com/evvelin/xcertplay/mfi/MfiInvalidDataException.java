package com.evvelin.xcertplay.mfi;

/** The coprocessor returned data of the wrong size or content. */
public final class MfiInvalidDataException extends MfiException {
    public MfiInvalidDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
