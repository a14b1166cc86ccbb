package unnamed;

/**
 * Holds the current resource as observable state, so it can be closed on dispose.
 */
public final class ResourceOwner {
    public final MutableState current;

    public ResourceOwner(MutableState current) {
        this.current = current;
    }
}
