package com.evvelin.xcertplay.fisker;

/** The last payload logged for an id, when it was logged, and how many identical frames followed. */
public final class LastFrame {
    public String hex;
    public long timestamp;
    public int repeats;
}
