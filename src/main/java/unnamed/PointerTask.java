package unnamed;

/**
 * Hands a pointer event at position to the handler: the newest event waits in its pending state.
 */
public final class PointerTask implements BinaryFunction {
    public final PointerNode node;
    public final long position;
    public final PointerHandler handler;
    public final PointerCallback callback;

    public PointerTask(PointerNode node, long position, PointerHandler handler, PointerCallback callback, Object completion) {
        this.node = node;
        this.position = position;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        this.handler.pending.setValue(this.callback);
        return Unit.INSTANCE;
    }
}
