package com.evvelin.xcertplay.orchestration;

/** No MFi authentication coprocessor answered on the probed bus. */
public final class MfiCoprocessorNotFoundException extends Exception {
    public MfiCoprocessorNotFoundException(String message) {
        super(message);
    }
}
