package unnamed;

/**
 * Launched when a span builder's effect starts; the controller's definitions are registered by
 * the effects themselves, so the launched block has nothing left to wait for and completes.
 */
public final class hq2 extends ContinuationImpl implements BinaryFunction {
    public final h23 controller;

    public hq2(h23 controller, Continuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new hq2(this.controller, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        return Unit.INSTANCE;
    }
}
