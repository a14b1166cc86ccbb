package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A scope of its own for a block (coroutineScope): the scope is its own job and its context holds
 * that job alone. The block's outcome goes to the caller's continuation; a cancelled scope finishes
 * its caller with the cancellation, and what the block delivers later is dropped.
 */
public final class ScopeRunner implements ResultProvider, ContextElement, ChannelHandle, Continuation {
    public final Continuation caller;
    public boolean completed;

    public ScopeRunner(Continuation caller) {
        this.caller = caller;
    }

    /** Runs block with the new scope as receiver and completion; returns its outcome or the suspended marker. */
    public static Object runScoped(BinaryFunction block, Continuation continuation) {
        ScopeRunner scope = new ScopeRunner(continuation);
        Object outcome = block.invoke(scope, scope);
        if (outcome != CoroutineState.COROUTINE_SUSPENDED) {
            synchronized (scope) {
                if (scope.completed) {
                    return CoroutineState.COROUTINE_SUSPENDED;
                }
                scope.completed = true;
            }
        }
        return outcome;
    }

    @Override
    public final CoroutineContext getResult() {
        return this;
    }

    @Override
    public final Object fold(BinaryFunction operation, Object initial) {
        return operation.invoke(initial, this);
    }

    /** Without its job the context is empty (null). */
    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return key == ContextKeys.JOB ? null : this;
    }

    /** The contexts here hold a job alone, so other's job takes the place of this one. */
    @Override
    public final CoroutineContext plus(CoroutineContext other) {
        return other == null ? this : other;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return key == ContextKeys.JOB ? this : null;
    }

    @Override
    public final void cancel(CancellationException cause) {
        resumeWith(new FailureResult(cause != null ? cause : new CancellationException("Job was cancelled")));
    }

    @Override
    public final void resumeWith(Object result) {
        synchronized (this) {
            if (this.completed) {
                return;
            }
            this.completed = true;
        }
        if (this.caller != null) {
            this.caller.resumeWith(result);
        }
    }
}
