package com.evvelin.xcertplay.fisker;

/** Whether this head unit is a Fisker one, as FiskerCanReader sees it. */
public final class FiskerManager {
    public static final FiskerManager INSTANCE = new FiskerManager();

    public final boolean isAvailable() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
