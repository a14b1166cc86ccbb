package unnamed;

/**
 * What a registration returns: the registry it was made in.
 */
public final class ListenerHandle {
    public final ListenerRegistry owner;

    public ListenerHandle(ListenerRegistry owner) {
        this.owner = owner;
    }
}
