package com.evvelin.xcertplay;

/**
 * Marks the DispatchRunnable2 constructor that builds the SessionSink task; it carries nothing.
 */
public final class HostCallbacks {
}
