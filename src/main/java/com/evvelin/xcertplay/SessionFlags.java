/*
 * Mutable holder of an attempt count and an active flag.
 */
package com.evvelin.xcertplay;

public final class SessionFlags {
    public int attempts;

    public boolean active;
}
