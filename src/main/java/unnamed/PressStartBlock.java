package unnamed;

/**
 * Launched at each down of a tap detector: resets the press.
 */
public final class PressStartBlock implements BinaryFunction {
    public final PressTracker tracker;
    public final int kind;

    public PressStartBlock(PressTracker tracker, Continuation completion, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        this.tracker.reset();
        return Unit.INSTANCE;
    }
}
