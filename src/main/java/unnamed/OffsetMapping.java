package unnamed;

public final class OffsetMapping {
}
