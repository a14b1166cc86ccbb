package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** A subscription; disposing it runs its unsubscribe action once. */
public final class DeferredResult implements Disposable {
    public Task action;
    public AtomicInteger counter;

    @Override
    public void dispose() {
        if (counter.compareAndSet(0, 1)) {
            action.invoke();
        }
    }
}
