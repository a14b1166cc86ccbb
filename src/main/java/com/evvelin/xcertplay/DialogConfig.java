package com.evvelin.xcertplay;

/**
 * Settings of the dialog ticker: its tick interval in milliseconds.
 */
public final class DialogConfig {
    public static final DialogConfig INSTANCE = new DialogConfig(1000L);

    public final long intervalMillis;

    public DialogConfig(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public final Object get() {
        return Long.valueOf(this.intervalMillis);
    }
}
