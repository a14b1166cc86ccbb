package unnamed;

/**
 * A reference back to the dispatcher that owns a task.
 */
public final class OwnerRef {
    public final Dispatcher owner;

    public OwnerRef(Dispatcher owner) {
        this.owner = owner;
    }
}
