package unnamed;

/**
 * A suspending lambda with a receiver it may suspend only through (a pointer scope, for one):
 * invoked with the receiver and a continuation.
 */
public abstract class RestrictedSuspendBlock extends SuspendBlock {
    public RestrictedSuspendBlock(Continuation completion) {
        super(2, completion);
    }
}
