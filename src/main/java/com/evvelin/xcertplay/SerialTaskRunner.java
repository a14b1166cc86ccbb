/*
 * Runs work serially on one named thread whose queue holds at most 128 tasks, with an active flag
 * that gates dispatch. The enqueue method starts a session only when none is active: it clears
 * pending work and queues a BackgroundTask. While active, dispatch adds tasks to the queue. The
 * reset method clears the flag and pending work and queues a TaskDispatcher. All methods
 * synchronize on the instance.
 */
package com.evvelin.xcertplay;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.evvelin.xcertplay.NamedThreadFactory;
import unnamed.Task;
import unnamed.TaskRunnable;

public final class SerialTaskRunner {
    public Object callback;
    public Object executor;
    public boolean active;

    public SerialTaskRunner(String label, Task callback) {
        this.callback = callback;
        // With one thread and a bounded queue, tasks run strictly in submission order. Once 128
        // tasks are waiting, execute throws RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(128), r -> new Thread(r, label));
    }

    public synchronized void reset() {
        this.active = false;
        ((ThreadPoolExecutor) this.executor).getQueue().clear();
        ((ThreadPoolExecutor) this.executor).execute(new com.evvelin.xcertplay.fisker.TaskDispatcher(6, this));
    }

    public synchronized void enqueue(Task task) {
        if (this.active) {
            return;
        }
        this.active = true;
        ((ThreadPoolExecutor) this.executor).getQueue().clear();
        ((ThreadPoolExecutor) this.executor).execute(new com.evvelin.xcertplay.backup.BackgroundTask(7, this, task));
    }

    /**
     * Calls made while no session is active are dropped. A full queue triggers reset instead of
     * propagating the rejection.
     */
    public synchronized void dispatch(Task task) {
        if (this.active) {
            try {
                ((ThreadPoolExecutor) this.executor).execute(task::invoke);
            } catch (RejectedExecutionException e) {
                reset();
            }
        }
    }

    /**
     * Tests and clears the flag in one step, so after activation only the first caller gets true.
     */
    public synchronized boolean takeActive() {
        if (!this.active) {
            return false;
        }
        this.active = false;
        return true;
    }

    public SerialTaskRunner() {
    }
}
