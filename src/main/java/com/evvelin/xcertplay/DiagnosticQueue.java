/*
 * Bounded queue of diagnostic entries, guarded by one lock object. submit appends an entry, drops
 * the oldest one and counts it when the queue is full, and wakes waiting threads. close sets the
 * closed flag and wakes them too. The constructor starts a daemon thread that runs an ActionTask
 * given this queue.
 */
package com.evvelin.xcertplay;

import java.io.Closeable;
import java.util.ArrayDeque;

import unnamed.ActionTask;
import unnamed.Logger;
import unnamed.UnaryFunction;

public final class DiagnosticQueue implements Closeable {
    public boolean closed;
    public boolean writing;
    public long droppedCount;
    public final int capacity;
    public final UnaryFunction writer;
    public final Object lock;
    public final ArrayDeque queue;

    public DiagnosticQueue(int capacity, UnaryFunction writer) {
        this.capacity = capacity;
        this.writer = writer;
        this.lock = new Object();
        this.queue = new ArrayDeque<>();
        // Rejecting a non-positive capacity matters because with capacity 0 the full check in
        // submit would call removeFirst on an empty deque.
        if (capacity <= 0) {
            Logger.fail("Failed requirement.");
            throw null;
        }
        Thread writerThread = new Thread(new ActionTask(5, this), "diplay-diagnostic-writer");
        // As a daemon, the writer thread does not keep the process alive on its own.
        writerThread.setDaemon(true);
        writerThread.start();
    }

    /** Queues an entry, dropping the oldest one when the queue is full. */
    public final void submit(Object item) {
        synchronized (lock) {
            // After close, submitted entries are silently discarded.
            if (!closed) {
                if (queue.size() == this.capacity) {
                    queue.removeFirst();
                    droppedCount += 1L;
                }
                queue.addLast(item);
                lock.notifyAll();
            }
        }
    }

    @Override
    public final void close() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
        }
    }
}
