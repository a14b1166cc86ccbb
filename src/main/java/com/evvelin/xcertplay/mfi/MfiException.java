package com.evvelin.xcertplay.mfi;

/** A failure reported by or about the MFi authentication coprocessor. */
public class MfiException extends Exception {
    public MfiException(String message, Throwable cause) {
        super(message, cause);
    }
}
