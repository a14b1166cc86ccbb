package unnamed;

/**
 * Kind 7 is the layout block of a ripple entry: it keeps the constraints the entry was last laid
 * out with in the entry's state.
 */
public final class ChangeLambda implements Source {
    public final int kind;
    public final MutableState state;

    public ChangeLambda(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object measurable, Object constraints) {
        if (!ContentEquality.areEqual(this.state.getValue(), constraints)) {
            this.state.setValue(constraints);
        }
        return Unit.INSTANCE;
    }
}
