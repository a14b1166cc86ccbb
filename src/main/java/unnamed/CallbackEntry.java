package unnamed;

/** A registered activity-result callback with the contract that parses its result. */
public final class CallbackEntry {
    public final ResultCallback callback;
    public final Object contract;

    public CallbackEntry(ResultCallback callback, Object contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
