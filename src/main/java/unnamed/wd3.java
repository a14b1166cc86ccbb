package unnamed;

/**
 * Kind 1 is the block a work wrapper's run is launched with. The workers themselves run on the
 * work scheduler's own pool here, so work routed through the wrapper is handed back as a retry,
 * which puts it in the queue again for the scheduler.
 */
public final class wd3 extends ContinuationImpl implements BinaryFunction {
    public final yd3 wrapper;
    public final int kind;

    public wd3(yd3 wrapper, Continuation completion, int kind) {
        super(completion);
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new wd3(this.wrapper, (Continuation) continuation, this.kind).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        BooleanHolder retry = new BooleanHolder();
        wrapper.g.runInTransaction(new DispatchTask(new sd3(new ja1()), retry, wrapper, 13));
        return retry.value;
    }
}
