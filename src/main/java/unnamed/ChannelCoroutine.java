package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A coroutine started in a parent context: runBody starts its work, complete records the
 * outcome (a FailureResult when it failed) and cancel stops it.
 */
public abstract class ChannelCoroutine implements ChannelHandle, Continuation {
    public final CoroutineContext context;
    public boolean active;
    public boolean completed;
    public Object result;
    public CancellationException cancellation;

    public ChannelCoroutine(CoroutineContext parentContext, boolean active) {
        this.context = parentContext;
        this.active = active;
    }

    /** Starts the coroutine's body. */
    public abstract void runBody();

    public final synchronized void complete(Object outcome) {
        if (!completed) {
            completed = true;
            active = false;
            result = outcome;
        }
    }

    @Override
    public final void resumeWith(Object outcome) {
        complete(outcome);
    }

    @Override
    public final synchronized void cancel(CancellationException cause) {
        if (completed) {
            return;
        }
        cancellation = cause != null ? cause : new CancellationException("Job was cancelled");
        complete(new FailureResult(cancellation));
    }
}
