package unnamed;

import java.util.ArrayList;

/**
 * Lifecycle driven by its owner's events. A new observer is brought up to the current state with
 * the events it missed.
 */
public final class HostLifecycleRegistry extends HostLifecycle {
    public final LifecycleSource owner;
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public HostLifecycleRegistry(LifecycleSource owner) {
        this.owner = owner;
    }

    @Override
    public final void register(LifecycleObserver observer) {
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        LifecycleEvent[] upward = {LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME};
        for (LifecycleEvent event : upward) {
            if (state.compareTo(event.target) < 0 || !observers.contains(observer)) {
                break;
            }
            observer.onStateChanged(owner, event);
        }
    }

    @Override
    public final void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    public final void handleEvent(LifecycleEvent event) {
        state = event.target;
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(owner, event);
        }
    }
}
