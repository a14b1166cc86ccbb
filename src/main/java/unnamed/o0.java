package unnamed;

/** Kind 11 is the draw block of a cached drawing: each draw runs the body on the draw scope. */
public final class o0 implements UnaryFunction {
    public final int kind;
    public final UnaryFunction body;

    public o0(int kind, UnaryFunction body) {
        this.kind = kind;
        this.body = body;
    }

    @Override
    public final Object invoke(Object drawScope) {
        this.body.invoke(drawScope);
        return Unit.INSTANCE;
    }
}
