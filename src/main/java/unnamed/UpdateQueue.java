package unnamed;

import java.util.ArrayDeque;

/**
 * Updates applied on the looper of handlerHolder, in order.
 */
public final class UpdateQueue {
    public final Object handlerHolder;
    public int pendingOperations;
    public Object currentValue;
    public final ArrayDeque queue = new ArrayDeque();

    public UpdateQueue(Object handlerHolder) {
        this.handlerHolder = handlerHolder;
    }

    public final void enqueue(Object update) {
        this.queue.add(update);
    }

    public final void applyValue(int value) {
        this.currentValue = value;
    }
}
