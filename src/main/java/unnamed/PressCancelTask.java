package unnamed;

/**
 * Cancels a press: kind 0 a key press, kind 1 the pointer press.
 */
public final class PressCancelTask implements BinaryFunction {
    public final ClickableNode node;
    public final PressEvent press;
    public final int kind;

    public PressCancelTask(ClickableNode node, PressEvent press, Object completion, int kind) {
        this.node = node;
        this.press = press;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        this.press.cancelled = true;
        return Unit.INSTANCE;
    }
}
