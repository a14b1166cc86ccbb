package com.evvelin.xcertplay.fisker;

/** Outcomes of an i2c backlight write besides an I2cFailure: written, or no root shell answer. */
public final class I2cResults {
    public static final ConstantMarker OK = ConstantMarker.DEFAULT;
    public static final ConstantMarker NO_ROOT = ConstantMarker.NO_RESPONSE;
}
