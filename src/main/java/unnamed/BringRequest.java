package unnamed;

/**
 * A child waiting to be brought into view: where it is now, and who waits for it.
 */
public final class BringRequest {
    public final Task currentBounds;
    public final Continuation continuation;

    public BringRequest(Task currentBounds, Continuation continuation) {
        this.currentBounds = currentBounds;
        this.continuation = continuation;
    }
}
