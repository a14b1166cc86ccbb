package unnamed;

/**
 * A suspending lambda: a continuation state machine that also knows how many arguments it takes.
 */
public abstract class SuspendBlock extends ContinuationImpl {
    public final int arity;

    public SuspendBlock(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }
}
