package unnamed;

public final class ReceiverOwner {
}
