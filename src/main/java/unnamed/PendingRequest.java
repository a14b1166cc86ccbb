package unnamed;

/**
 * A request whose result comes later; complete hands it over once.
 */
public final class PendingRequest {
    public boolean completed;
    public Object result;

    public final boolean isPending() {
        return !this.completed;
    }

    public final void complete(Object result) {
        this.result = result;
        this.completed = true;
    }
}
