package com.evvelin.xcertplay.transport;

/** Loads the native I2C library. */
public final class I2cNative {
    public static final int defaultFlag = 0;

    static {
        // Runs when the class is first initialized; reading the constant defaultFlag does not
        // trigger it.
        System.loadLibrary("xcertplay_i2c");
    }
}
