package com.evvelin.xcertplay.fisker;

/** Whether this head unit is a Fisker one, as FiskerCanReader sees it. */
public final class FiskerMode {
    public static final FiskerMode INSTANCE = new FiskerMode();

    public final boolean isActive() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
