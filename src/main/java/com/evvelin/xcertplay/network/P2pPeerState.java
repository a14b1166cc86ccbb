/*
 * Mutable holder of a finished flag, an IOException and a nanoTime creation stamp.
 */
package com.evvelin.xcertplay.network;

public final class P2pPeerState {
    public boolean finished;
    public java.io.IOException failure;
    public final long createdAtNanos = System.nanoTime();
}
