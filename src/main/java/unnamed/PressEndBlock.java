package unnamed;

/**
 * Launched when a tap detector's gesture ends: kind 0 cancels the press, kind 1 releases it.
 */
public final class PressEndBlock implements BinaryFunction {
    public final PressTracker tracker;
    public final int kind;

    public PressEndBlock(PressTracker tracker, Continuation completion, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        if (this.kind == 0) {
            this.tracker.cancel();
        } else {
            this.tracker.release();
        }
        return Unit.INSTANCE;
    }
}
