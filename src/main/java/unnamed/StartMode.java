package unnamed;

/**
 * How a launched coroutine starts. This runtime starts every one at once on the launching thread.
 */
public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
