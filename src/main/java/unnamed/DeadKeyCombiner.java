package unnamed;

/**
 * The accent of the last dead key, waiting for the character it combines with.
 */
public final class DeadKeyCombiner {
    public Integer pendingDeadChar;
}
