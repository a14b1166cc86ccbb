package unnamed;

/** The current state of a background operation: in progress (null), success or a failure. */
public final class OperationState {
    public volatile Object state;

    public void setState(Object outcome) {
        this.state = outcome;
    }
}
