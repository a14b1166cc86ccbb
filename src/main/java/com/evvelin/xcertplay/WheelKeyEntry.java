package com.evvelin.xcertplay;

/** One line of the wheel key log: its text, when it first and last came, and how often. */
public final class WheelKeyEntry {
    public final long firstAt;
    public final String text;
    public int repeats;
    public long lastAt;

    public WheelKeyEntry(long firstAt, String text, int repeats, long lastAt) {
        this.firstAt = firstAt;
        this.text = text;
        this.repeats = repeats;
        this.lastAt = lastAt;
    }
}
