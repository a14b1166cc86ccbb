package com.evvelin.xcertplay.fisker;

/** Whether this head unit is a Fisker one, as FiskerCanReader sees it. */
public final class FiskerModel {
    public static final FiskerModel INSTANCE = new FiskerModel();

    public final boolean isAvailable() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
