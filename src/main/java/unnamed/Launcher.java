package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Launches coroutines: the block runs at once on the calling thread with a new job as its
 * completion. A block that suspends finishes its job when it is resumed later.
 */
public final class Launcher extends ChannelCoroutine {
    public final ResultProvider scope;
    public final BinaryFunction block;

    public Launcher(ResultProvider scope, CoroutineContext context, BinaryFunction block) {
        super(context, true);
        this.scope = scope;
        this.block = block;
    }

    @Override
    public final void runBody() {
        Object outcome;
        try {
            outcome = block.invoke(scope, this);
        } catch (Throwable th) {
            outcome = new FailureResult(th);
        }
        if (outcome != CoroutineState.COROUTINE_SUSPENDED) {
            complete(outcome);
        }
    }

    /** The scope's context goes before the given one; the mask of default arguments is not read. */
    public static Launcher launch(ResultProvider scope, CoroutineContext context, StartMode start, BinaryFunction block, int mask) {
        CoroutineContext parent = scope == null ? null : scope.getResult();
        if (context != null) {
            parent = parent == null ? context : parent.plus(context);
        }
        Launcher job = new Launcher(scope, parent, block);
        job.runBody();
        return job;
    }

    /** Cancels the job that is the scope's context, if it is one. */
    public static void cancel(ResultProvider scope, CancellationException cause) {
        Object context = scope.getResult();
        if (context instanceof ChannelHandle) {
            ((ChannelHandle) context).cancel(cause);
        }
    }
}
