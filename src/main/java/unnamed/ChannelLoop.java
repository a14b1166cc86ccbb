package unnamed;

/**
 * The loop launched once per process for state changes: each run applies the pending changes,
 * so every composition sees them. The changes are announced on channel by IndexedCallback 19.
 */
public final class ChannelLoop extends ContinuationImpl implements BinaryFunction {
    public final EventChannel channel;

    public ChannelLoop(EventChannel channel, Continuation completion) {
        super(completion);
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new ChannelLoop(this.channel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        Registry.flush();
        return Unit.INSTANCE;
    }
}
