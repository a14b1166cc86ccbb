package com.evvelin.xcertplay.airplay.ultra;

/** Sleeps between attempts, never less than the minimum pause it was made with. */
public final class Delayer {
    public final long minimumMillis;

    public Delayer(long minimumMillis) {
        this.minimumMillis = minimumMillis;
    }

    /** An interrupt ends the pause early and stays set. */
    public void sleep(long millis) {
        try {
            Thread.sleep(Math.max(millis, minimumMillis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
