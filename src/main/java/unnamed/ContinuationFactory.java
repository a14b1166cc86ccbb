package unnamed;

/**
 * Coroutines made from a block: resuming the made continuation runs the block with its receiver,
 * and an outcome that is not the suspended marker goes on to completion. This runtime has no
 * dispatchers, so intercepting gives the continuation itself.
 */
public final class ContinuationFactory {
    public static Continuation create(Continuation completion, Object receiver, BinaryFunction block) {
        return new ContinuationImpl(completion) {
            @Override
            public Object invokeSuspend(Object result) {
                // A failure it was resumed with goes on to completion without running the block.
                return result instanceof FailureResult ? result : block.invoke(receiver, completion);
            }
        };
    }

    public static Continuation intercept(Continuation continuation) {
        return continuation;
    }
}
