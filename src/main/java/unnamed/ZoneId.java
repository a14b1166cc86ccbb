package unnamed;

public final class ZoneId {
}
