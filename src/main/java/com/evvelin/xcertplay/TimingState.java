/*
 * Mutable holder for start, end and last times plus an active flag.
 */
package com.evvelin.xcertplay;

public final class TimingState {
    public long startTime;
    public long endTime;
    public long lastTime;
    public boolean active;
}
