package unnamed;

/**
 * A suspending function's state machine. Resuming runs invokeSuspend again; an outcome other
 * than the suspended marker, or a FailureResult of what it threw, goes on to completion.
 */
public abstract class ContinuationImpl implements Continuation {
    public final Continuation completion;

    public ContinuationImpl(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == CoroutineState.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable th) {
            outcome = new FailureResult(th);
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
