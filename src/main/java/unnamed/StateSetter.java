package unnamed;

/** Kind 6 is a text field's value change: the new text becomes the state's value. */
public final class StateSetter implements UnaryFunction {
    public final MutableState state;
    public final int kind;

    public StateSetter(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        this.state.setValue(value);
        return Unit.INSTANCE;
    }
}
