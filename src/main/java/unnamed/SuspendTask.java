package unnamed;

/**
 * A launched block that runs a one-argument function with the coroutine's scope as argument.
 * The kind picks the body; every kind runs the function.
 */
public final class SuspendTask extends ContinuationImpl implements BinaryFunction {
    public final UnaryFunction block;
    public final int kind;
    public Object receiver;

    public SuspendTask(UnaryFunction block, Continuation completion, int kind) {
        super(completion);
        this.block = block;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SuspendTask task = new SuspendTask(block, (Continuation) continuation, kind);
        task.receiver = scope;
        return task.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        block.invoke(receiver);
        return Unit.INSTANCE;
    }
}
