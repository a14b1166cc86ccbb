/*
 * Three presets, each fixing retries and then delay; OFF(2, 4) means retries 2, delay 4.
 */
package com.evvelin.xcertplay.fisker;

public enum Preset {
    OFF(2, 4),
    PARKING(2, 3),
    LOW(1, 3);

    public final int delay;
    public final int retries;

    Preset(int i, int i2) {
        this.retries = i;
        this.delay = i2;
    }
}
