package unnamed;

/**
 * Lifecycle states in order, so a state is "at least" another when it compares greater or equal.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
