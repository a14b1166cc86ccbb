package unnamed;

/**
 * The network a piece of work needs before it runs.
 */
public enum RequiredNetworkType {
    NOT_REQUIRED,
    CONNECTED
}
