package unnamed;

public final class Peer {
}
