package unnamed;

public final class RemoteCall {
}
