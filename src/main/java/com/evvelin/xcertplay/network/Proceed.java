package com.evvelin.xcertplay.network;

/** The automatic Bluetooth restart may go ahead (the other answer is a Skip with its reason). */
public final class Proceed {
    public static final Proceed INSTANCE = new Proceed();

    @Override
    public String toString() {
        return "Proceed";
    }
}
