package unnamed;

/**
 * Has a lifecycle, such as an activity.
 */
public interface LifecycleSource {
    HostLifecycleRegistry getLifecycle();
}
