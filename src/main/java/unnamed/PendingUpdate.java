package unnamed;

/**
 * An update waiting in a queue; apply runs it.
 */
public final class PendingUpdate {
    public final int argument;
    public final int kind;
    public boolean applied;

    public PendingUpdate(int argument, int kind) {
        this.argument = argument;
        this.kind = kind;
    }

    public final void apply() {
        this.applied = true;
    }
}
