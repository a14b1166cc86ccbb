package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Blocks a WorkerRunner launches. Kind 1 hands one channel element to the handler with the two
 * states; kind 3 waits until the work's constraints are no longer met, records the stop reason
 * and cancels the worker's future.
 */
public final class LaunchedBlock extends ContinuationImpl implements BinaryFunction {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;
    public int label;

    public LaunchedBlock(Object first, Object second, Object third, Object fourth, Continuation completion, int kind) {
        super(completion);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new LaunchedBlock(this.first, this.second, this.third, this.fourth, (Continuation) continuation, this.kind).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwIfFailure(result);
        Object outcome = result;
        if (this.label == 0) {
            this.label = 1;
            outcome = this.kind == 1
                    ? ((EventHandler) this.second).handle(this.first, this.third, this.fourth, this)
                    : ((ConstraintSource) this.first).awaitConstraintsNotMet((WorkRecord) this.second, this);
            if (outcome == CoroutineState.COROUTINE_SUSPENDED) {
                return outcome;
            }
        }
        if (this.kind != 1) {
            ((AtomicInteger) this.third).set((Integer) outcome);
            ((CompletableFuture) this.fourth).cancel(true);
        }
        return Unit.INSTANCE;
    }
}
