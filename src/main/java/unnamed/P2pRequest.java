package unnamed;

public final class P2pRequest {
}
