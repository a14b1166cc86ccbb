package unnamed;

public final class Packet {
}
