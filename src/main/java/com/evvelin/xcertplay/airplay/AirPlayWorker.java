package com.evvelin.xcertplay.airplay;

import java.util.concurrent.LinkedBlockingQueue;

/** Runs the tasks queued for it, in order, until the queue is empty. */
public final class AirPlayWorker implements Runnable {
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue();

    @Override
    public void run() {
        Runnable task;
        while ((task = (Runnable) queue.poll()) != null) {
            task.run();
        }
    }
}
