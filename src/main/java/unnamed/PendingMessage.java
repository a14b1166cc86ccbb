package unnamed;

/** A message waiting to be delivered to its target. */
public final class PendingMessage {
    public final Object target;

    public PendingMessage(Object target) {
        this.target = target;
    }
}
