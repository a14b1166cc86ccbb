package unnamed;

/** The outcome of an operation that finished without failure. */
public final class OperationSuccess implements OperationOutcome {
    public static final OperationSuccess INSTANCE = new OperationSuccess();

    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
