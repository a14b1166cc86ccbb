/*
 * A plain mutable holder of four flags and a nullable start timestamp.
 */
package com.evvelin.xcertplay;

public final class StateFlags {

    public boolean isWired;
    public boolean isPaused;
    public Long startMillis;
    public boolean isUltra;
    public boolean isDone;

}
