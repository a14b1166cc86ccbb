package com.evvelin.xcertplay.fisker;

/** Whether this head unit is a Fisker one, as FiskerCanReader sees it. */
public final class FiskerDevice {
    public static final FiskerDevice INSTANCE = new FiskerDevice();

    public final boolean isEnabled() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
