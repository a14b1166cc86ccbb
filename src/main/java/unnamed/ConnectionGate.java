package unnamed;

/**
 * Per-controller record of how far the current connection generation got: its TCP accept and the
 * phone's first request. Read and written under the gate's own lock.
 */
public final class ConnectionGate {
    public int generation;
    public boolean tcpAccepted;
    public boolean requestSeen;
}
