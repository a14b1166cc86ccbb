/*
 * Listener that keeps every default, so it ignores all callbacks.
 */
package com.evvelin.xcertplay.airplay;

public final class NoOpByteStreamListener implements ByteStreamListener {
}
