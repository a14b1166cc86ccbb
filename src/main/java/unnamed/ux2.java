package unnamed;

/** The text field menu's clipboard actions: kind 1 cuts, kind 2 copies, kind 3 pastes. */
public final class ux2 extends ContinuationImpl implements BinaryFunction {
    public final ay2 field;
    public final int kind;

    public ux2(ay2 field, Continuation completion, int kind) {
        super(completion);
        this.field = field;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new ux2(this.field, (Continuation) continuation, this.kind).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable failure = ResultUnwrap.exceptionOrNull(result);
        if (failure != null) {
            throw new RuntimeException(failure);
        }
        switch (this.kind) {
            case 1:
                this.field.c();
                break;
            case 2:
                this.field.a(true);
                break;
            default:
                this.field.o();
        }
        return Unit.INSTANCE;
    }
}
