package com.evvelin.xcertplay.hud;

/** One write of the call state to the car: the feature name, its value and the value that undoes it. */
public final class CarWrite {
    public final String name;
    public final int value;
    public final int restoreValue;

    public CarWrite(String name, int value, int restoreValue) {
        this.name = name;
        this.value = value;
        this.restoreValue = restoreValue;
    }
}
