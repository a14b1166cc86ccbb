/*
 * A mutable holder that pairs a closed flag with an item list and an ArrayQueue.
 */
package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;

import unnamed.ArrayQueue;

public final class PendingQueue {
    public boolean closed;
    public final ArrayList items = new ArrayList<>();
    public final ArrayQueue gate = new ArrayQueue();
}
