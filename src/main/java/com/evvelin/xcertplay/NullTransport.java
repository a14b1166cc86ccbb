/*
 * Provides a shared transport handle that does nothing: start always reports false, label is null
 * and release has nothing to free.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.transport.TransportHandle;

public final class NullTransport extends TransportHandle {
    public static final NullTransport INSTANCE = new NullTransport();

    @Override public final boolean start() { return false; }
    @Override public final String label() { return null; }
    @Override public final void release() { /* nothing to release */ }
}
