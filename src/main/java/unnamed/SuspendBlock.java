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

    /** A fresh instance for completion with value as its receiver; a block that is invoked overrides it. */
    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
