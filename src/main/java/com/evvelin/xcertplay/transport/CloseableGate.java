/*
 * Bundles a tag, a callback, a pending queue, flags and a worker thread around one monitor object.
 * close() sets the closed flag while holding that monitor, then wakes every thread waiting on it,
 * so each waiter can recheck the flag and stop.
 */
package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.DispatchTask;

import java.io.Closeable;

import unnamed.ArrayQueue;

public final class CloseableGate implements Closeable {
    public final String tag;
    public final DispatchTask callback;

    public final Object monitor = new Object();

    public final ArrayQueue pendingQueue = new ArrayQueue();
    public boolean closed;
    public boolean running;
    public int wakeCount;
    public Thread worker;
    /** Set once the source gave null: nothing more will come. */
    public boolean exhausted;

    public CloseableGate(String tag, DispatchTask callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void close() {
        synchronized (this.monitor) {
            // Setting the flag inside the same lock as notifyAll means a waiter that rechecks it
            // after waking cannot miss it.
            this.closed = true;
            this.monitor.notifyAll();
        }
    }
}
