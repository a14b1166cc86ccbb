package unnamed;

/**
 * Kind 21 belongs to the update helper it was built with, which it reports reordered operations
 * to.
 */
public final class BackgroundTask {
    public final int kind;
    public final Object owner;

    public BackgroundTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
