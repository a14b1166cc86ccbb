package com.evvelin.xcertplay.airplay.ultra;

public final class NullValue extends OpackValue {
    public static final NullValue NULL = new NullValue();

    @Override
    public String toString() {
        return "null";
    }
}
