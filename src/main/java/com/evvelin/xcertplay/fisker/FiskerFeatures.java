package com.evvelin.xcertplay.fisker;

/** Whether this head unit is a Fisker one, as FiskerCanReader sees it. */
public final class FiskerFeatures {
    public static final FiskerFeatures INSTANCE = new FiskerFeatures();

    public final boolean isAvailable() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
