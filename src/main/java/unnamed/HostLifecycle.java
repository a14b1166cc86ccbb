package unnamed;

/**
 * A lifecycle that observers register with.
 */
public abstract class HostLifecycle {
    public abstract void register(LifecycleObserver observer);

    public abstract void removeObserver(LifecycleObserver observer);
}
