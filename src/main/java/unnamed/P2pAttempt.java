package unnamed;

/** A pending Wi-Fi P2P call: whether it completed, and the failure it ended with. */
public final class P2pAttempt {
    public boolean completed;
    public Throwable failure;
}
