package unnamed;

/**
 * Runs one key command on an edit session; result says whether the key was used.
 */
public final class NavigationState implements UnaryFunction {
    public final KeyCommand command;
    public final TextKeyInput input;
    public final BooleanHolder result;
    public final int kind;

    public NavigationState(KeyCommand command, TextKeyInput input, BooleanHolder result, int kind) {
        this.command = command;
        this.input = input;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object session) {
        this.result.value = ((EditSession) session).run(this.command);
        return Unit.INSTANCE;
    }
}
