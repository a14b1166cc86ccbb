package com.evvelin.xcertplay;

/**
 * A count and a flag with no logic of their own.
 */
public final class SessionFlags {
    public int count;

    public boolean enabled;
}
