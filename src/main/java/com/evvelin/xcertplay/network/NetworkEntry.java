package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.ConnectionCloser;

import java.net.InetAddress;
import java.util.List;

import unnamed.Task;

/**
 * One admitted connection of a peer: its address key, address, creation time and closer. inUse
 * answers whether the connection carries a live session; until its owner sets it, it is idle.
 */
public final class NetworkEntry {
    public final List key;
    public final InetAddress address;
    public final long createdAt;
    public final ConnectionCloser closer;
    public volatile Task inUse = () -> Boolean.FALSE;

    public NetworkEntry(List key, InetAddress address, long createdAt, ConnectionCloser closer) {
        this.key = key;
        this.address = address;
        this.createdAt = createdAt;
        this.closer = closer;
    }
}
