package unnamed;

/**
 * Kind 5 is a draw block that reads the entry's state, so the entry is drawn again when it
 * changes.
 */
public final class ReadValueLambda implements UnaryFunction {
    public final MutableState state;
    public final int kind;

    public ReadValueLambda(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object drawScope) {
        this.state.getValue();
        return Unit.INSTANCE;
    }
}
