package unnamed;

/**
 * Launched at a tap detector's down (kind 17): runs the press handler with the press and the
 * down's position.
 */
public final class CombinedBlock implements BinaryFunction {
    public final Source pressHandler;
    public final PressTracker tracker;
    public final PointerChange down;
    public final int kind;

    public CombinedBlock(Source pressHandler, PressTracker tracker, PointerChange down, Continuation completion, int kind) {
        this.pressHandler = pressHandler;
        this.tracker = tracker;
        this.down = down;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return this.pressHandler.invoke(this.tracker, new PackedVec2Alt2(this.down.position), completion);
    }
}
