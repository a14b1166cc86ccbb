package unnamed;

/** Kind 19 is the global state-write handler: each write is announced on the channel. */
public final class IndexedCallback implements UnaryFunction {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object state) {
        ((EventChannel) this.target).emit(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
