package unnamed;

/**
 * Receives every lifecycle event of the lifecycles it is registered with.
 */
public interface LifecycleObserver {
    void onStateChanged(LifecycleSource source, LifecycleEvent event);
}
