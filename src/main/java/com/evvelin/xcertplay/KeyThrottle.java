package com.evvelin.xcertplay;

/**
 * The event time of the last press of a throttled wheel key, or null before the first.
 */
public final class KeyThrottle {
    public Long lastEventTime;
}
