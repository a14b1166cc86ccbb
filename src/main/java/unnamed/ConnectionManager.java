package unnamed;

/** Owns the channel of a connection. */
public final class ConnectionManager {
    public final ClosableResource channel;

    public ConnectionManager(ClosableResource channel) {
        this.channel = channel;
    }
}
