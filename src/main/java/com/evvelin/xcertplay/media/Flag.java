package com.evvelin.xcertplay.media;

/** Mutable boolean holder. */
public final class Flag {
    public boolean value;
}
