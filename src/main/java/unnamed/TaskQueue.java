package unnamed;

import java.util.ArrayList;

/**
 * Work that operations queue for a target; enqueue adds an action for the queue given.
 */
public final class TaskQueue {
    public final ArrayList queue = new ArrayList();

    public final void enqueue(ArrayList queue, Object action) {
        queue.add(action);
    }
}
