package com.evvelin.xcertplay.fisker;

/** Whether this head unit is a Fisker one, as FiskerCanReader sees it. */
public final class FiskerPlugin {
    public static final FiskerPlugin INSTANCE = new FiskerPlugin();

    public final boolean isAvailable() {
        return FiskerCanReader.INSTANCE.isAvailable();
    }
}
