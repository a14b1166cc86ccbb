package com.evvelin.xcertplay.fisker;

/** Holder the CAN template loader refers to before reading the stored templates. */
public final class FiskerDefaults {
    public static final FiskerDefaults INSTANCE = new FiskerDefaults();
}
