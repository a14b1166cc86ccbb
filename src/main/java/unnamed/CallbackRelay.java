package unnamed;

/** Hands what it receives on to its sink. */
public final class CallbackRelay {
    public final UnaryFunction sink;

    public CallbackRelay(UnaryFunction sink) {
        this.sink = sink;
    }
}
