package unnamed;

/** The slot a Wi-Fi Direct group creation reports the peer state into. */
public final class PeerSlot {
    public Object peerState;
}
