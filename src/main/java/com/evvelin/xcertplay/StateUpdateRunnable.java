/*
 * Applies a boolean to one of two global states, chosen by the mode. Mode 0 passes it to
 * AppContextHolder while holding the lock on its single instance. Any other mode stores it as
 * SurfaceRegistry.isReady and notifies the registered listeners.
 */
package com.evvelin.xcertplay;

import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.UnaryFunction;

public final class StateUpdateRunnable implements Runnable {
    public final int mode;
    public final boolean value;

    public StateUpdateRunnable(int mode, boolean value) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean value = this.value;
        switch (mode) {
            case 0:
                synchronized (AppContextHolder.INSTANCE) {
                    AppContextHolder.applyFlag(value);
                }
                return;
            default:
                // Listeners hear only real changes; posting the same value twice notifies them
                // once.
                if (SurfaceRegistry.isReady != value) {
                    SurfaceRegistry.isReady = value;
                    // Iterating a CopyOnWriteArraySet walks a snapshot, so a listener can add or
                    // remove listeners during the loop without a ConcurrentModificationException.
                    for (UnaryFunction mapper : (CopyOnWriteArraySet<UnaryFunction>) SurfaceRegistry.removedListeners) {
                        mapper.apply(value);
                    }
                }
                return;
        }
    }
}
