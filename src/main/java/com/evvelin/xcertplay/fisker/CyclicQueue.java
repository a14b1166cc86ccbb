package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;

import unnamed.ArrayQueue;

/**
 * Requests for a cyclic frame: active ones are written into every copy until their repeats run
 * out, waiting ones overlap an active one and start after it. running is true while a QueueRunner
 * is scheduled for the queue.
 */
public final class CyclicQueue {
    public final ArrayList active = new ArrayList();
    public final ArrayQueue waiting = new ArrayQueue();
    public boolean running;
}
